/*
 * Converts a stored DownloadEntity into a DownloadModel. It turns the string-encoded fields back
 * into typed values and derives a whole-number progress percentage from the byte counts.
 */
package app.download

import com.lib.data.download.DownloadModel
import com.lib.data.download.State
import com.lib.data.download.UserOp
import codec.HeaderCodec

/**
 * Unmatched text never throws here. An unknown state becomes State.NONE, a userOp with no matching
 * enum name becomes UserOp.DEFAULT, and a null fileMd5 becomes an empty string.
 */
fun DownloadEntity.toDownloadModel(): DownloadModel {
   // Progress example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25, and Long division rounds
   // down.
   return DownloadModel(
        id = id,
        bookId = bookId,
        bookName = bookName,
        chapterId = chapterId,
        chapterIndex = chapterIndex,
        chapterImg = chapterImg,
        isPay = isPay,
        priority = priority,
        fileMd5 = fileMd5 ?: "",
        quality = quality,
        url = url,
        path = path,
        fileName = fileName,
        tag = tag,
        headers = HeaderCodec.decode(headersJson),
        timeQueued = timeQueued,
        state = State.getStateByName(state) ?: State.NONE,
        downloadedSize = downloadedBytes,
        total = totalBytes,
        // Percentage downloaded; the total is checked as an Int before dividing
        progress = if(totalBytes.toInt() == 0) 0 else (downloadedBytes * 100L / totalBytes).toInt(),
        speedInBytePerMs = speedInBytePerMs,
        lastModified = lastModified,
        userOp = UserOp.values().find { it.name == userOp } ?: UserOp.DEFAULT,
        eTag = eTag,
       extData = extData,
       failureReason = failureReason,
    )
}
