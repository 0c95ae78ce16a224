/*
 * Collects stateless helpers for a download flow: locating the download folder, checking free
 * space on the data partition, hashing files and cache keys, formatting transfer speed, and
 * deleting a download together with its ".temp" sibling. isSpaceLow builds on getAvailableBytes,
 * computeFileMd5 on bytesToHex, and deleteDownloadFiles on getTempFile, so changing a suffix or
 * hex format in one helper changes the results of the others.
 */
package app.download.util

import android.os.Environment
import android.os.StatFs
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import app.network.info.ConnectionInfo
import app.util3.NetworkUtils
import app.storage.StorageDirs
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.Locale

object DownloadUtils {

    /**
     * Gets the download directory.
     */
    fun getDownloadDir(): String {

        // The result always ends with a separator, so callers can append a file name directly; for
        // example, root "/r" gives "/r/Download/".
        return buildString {
            append(StorageDirs.getRootDir())
            append("${File.separator}Download${File.separator}")
        }
    }

    /**
     * Checks whether free space would drop below 10% of the total after taking [fileLength] bytes.
     */
    fun isSpaceLow(fileLength: Long): Boolean {
        val dataStat = StatFs(Environment.getDataDirectory().path)
        val lowBytes = dataStat.totalBytes * 0.1
        // Example: a 100 GB total sets a 10 GB floor, and with 12 GB available a 3 GB file leaves
        // 9 GB, which is below 10 GB, so this returns true.
        return getAvailableBytes() - fileLength < lowBytes
    }

    fun isWifiConnected(): Boolean {
        val connInfo = NetworkUtils.getConnectType()
        return connInfo == 1
    }

    fun isCellularActive(): Boolean {
        val connInfo = ConnectionInfo.getTransportType()
        return connInfo == 1
    }

    private fun bytesToHex(byte: ByteArray): String {
        val sb = StringBuilder()
        for (b in byte) {
            // Masking with 0xff turns a signed byte such as -1 into 255, giving "ff", and a single
            // digit such as 0x0a gets a leading zero, so each byte yields exactly two characters.
            val hex = Integer.toHexString(b.toInt() and 0xff)
            if (hex.length == 1) {
                sb.append('0')
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    fun computeFileMd5(filePath: String): String {
        val localFile = File(filePath)
        val digest = MessageDigest.getInstance("MD5")
        val buffer = ByteArray(8192)
        // Reading in 8 KB chunks means a large file is never held in memory at once; use closes
        // the stream even when a read throws, and a missing file throws here.
        FileInputStream(localFile).use { fileInput ->
            var count = 0
            while (fileInput.read(buffer).also { count = it } != -1) {
                digest.update(buffer, 0, count)
            }
        }

        val bytes = digest.digest()

        return bytesToHex(bytes).uppercase()
    }

    /**
     * Gets available bytes.
     */
    fun getAvailableBytes(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        // Counts only the blocks available to the app on the data partition and returns them as a
        // byte total.
        return stat.availableBlocksLong * stat.blockSizeLong
    }

    /**
     * Deletes related files.
     */
    fun deleteDownloadFiles(path: String, name: String) {
        val target = File(path, name)
        if (target.exists()) {
            target.delete()
        }
        val temp = getTempFile(target)
        if (temp.exists()) {
            temp.delete()
        }
    }

    /**
     * Formats speed, unit: B/s, KB/s etc.
     */
    fun formatSpeed(bytePerMill: Float): String {
        var bps = bytePerMill * 1000 // 1000 mills
        val unitList = arrayOf("B/s", "KB/s", "MB/s", "GB/s")
        var unitIdx = 0
        // Example: 0.6 bytes per millisecond is 600 B/s, which passes 500 and becomes about 0.59
        // KB/s; the index stops at 3, so very large rates stay in GB/s.
        while (bps >= 500 && unitIdx < 3) {
            bps /= 1024f
            unitIdx++
        }
        val bidiFormatter = BidiFormatter.getInstance()
        val pattern = String.format(Locale.ENGLISH, "%.2f %s", bps, unitList[unitIdx])
        return bidiFormatter.unicodeWrap(pattern, TextDirectionHeuristics.LTR)
    }

    /**
     * Gets a temporary file to hold the download data.
     */
    fun getTempFile(file: File): File {
        return File(file.absolutePath + ".temp")
    }

    fun computeCacheKey(url: String, dirPath: String, fileName: String): Int {
        val key = "$url${File.separator}$dirPath${File.separator}$fileName"

        return try {
            val digest = java.security.MessageDigest.getInstance("MD5")
            val bytes = digest.digest(key.toByteArray(java.nio.charset.Charset.forName("UTF-8")))
            val sb = StringBuilder(bytes.size * 2)
            for (b in bytes) {
                // Signed byte value; negative values produce sign-extended hex
                val v = b.toInt()
                if (v < 0x10) sb.append("0")
                sb.append(Integer.toHexString(v))
            }
            // The hex string is reduced to its String hash, so distinct keys can map to the same
            // Int.
            sb.toString().hashCode()
        } catch (e: Exception) {
            // Fall back to a plain hash if MD5 is not available
            fallbackHash(url, dirPath, fileName)
        }
    }

    private fun fallbackHash(url: String, path: String, filename: String): Int {
        var result = url.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + filename.hashCode()
        return result
    }
}
