/*
 * Writes and reads a fixed 22-byte header for a temporary download file: a 6-byte marker, then the
 * total and downloaded byte counts as 8-byte longs. Both write and read also store the counts in
 * this instance, so matches compares against whatever was last written or read.
 */
package app.download.task

import okio.BufferedSink
import okio.BufferedSource
import okio.ByteString.Companion.decodeHex

class TmpFileHeader(
    var totalBytes: Long = 0,
    var downloadedBytes: Long = 0
) {

    fun write(sink: BufferedSink, totalBytes: Long, downloadedBytes: Long) {
        this.totalBytes = totalBytes
        this.downloadedBytes = downloadedBytes
        sink.write(MAGIC_HEX.decodeHex())
        sink.writeLong(totalBytes)
        sink.writeLong(downloadedBytes)
    }

    fun matches(totalBytes: Long, downloadedBytes: Long): Boolean =
        this.totalBytes == totalBytes && this.downloadedBytes == downloadedBytes

    fun read(source: BufferedSource) {
        val magic = source.readByteString(MAGIC_SIZE)
        // A source without the marker fails here with IllegalStateException before either count is
        // read, so both fields keep their previous values.
        check(magic.hex() == MAGIC_HEX) { "not a tmp file" }
        totalBytes = source.readLong()
        downloadedBytes = source.readLong()
    }

    companion object {
        private const val MAGIC_SIZE = 6L
        private const val MAGIC_HEX = "a1b2c3d4e5f6"
    }
}
