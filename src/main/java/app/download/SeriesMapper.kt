/*
 * Copies a Series into a SeriesModel field by field.
 */
package app.download

import com.lib.data.download.SeriesModel

/**
 * The Series chapterIndex is stored in the model's tag field.
 */
fun Series.toSeriesModel(): SeriesModel {
    return SeriesModel(
        bookId = bookId,
        bookName = bookName,
        coverUrl = coverUrl,
        summary = summary,
        url = url,
        quality = quality,
        path = path,
        tag = chapterIndex,
        chapterImg = chapterImg,
        chapterId = chapterId,
        priority = priority
    )
}
