/*
 * Extension helpers create, size, memory-map and delete download files; deleteAllFiles removes the
 * file together with its ".download" and ".tmp" siblings, which are named from the canonical path.
 */
package app.download.util

import java.io.File
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

fun File.mapFile(start: Long, length: Long): MappedByteBuffer {
    val channel = openChannel()
    val buffer = channel.map(FileChannel.MapMode.READ_WRITE, start, length)
    // Closing the channel does not unmap the buffer, so the mapping stays usable afterwards.
    channel.close()
    return buffer
}

fun File.openChannel(): FileChannel {
    return RandomAccessFile(this, "rw").channel
}


fun File.deleteAllFiles() {
    val downloadFile = getDownloadTempFile()
    val tmpFile = getTmpFile()
    downloadFile.delete()
    tmpFile.delete()
    delete()
}

fun File.setFileLength(length: Long) {
    RandomAccessFile(this, "rw").use {
        it.setLength(length)
    }
}

fun File.createFileWithSize(length: Long = 0L) {
    // Deleting first means an existing file cannot make createNewFile return false and trigger the
    // exception.
    delete()
    val result = createNewFile()
    if (!result) {
        throw IllegalStateException("File create failed!")
    }
    setFileLength(length)
}

fun File.getDownloadTempFile() = File("$canonicalPath.download")

fun File.getTmpFile() = File("$canonicalPath.tmp")
