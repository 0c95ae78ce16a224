/*
 * Packs every entry of the log directory into a log.zip archive in that same directory and sends
 * it as the body of an HTTP PUT, returning whether the upload succeeded. upload deletes any
 * earlier archive and lists the directory. It then hands that list to zipFiles, which writes the
 * archive, and OkHttp sends the archive synchronously on the calling thread.
 */
package app.util3

import com.lib.log.XlogUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object LogUploader {

    fun upload(
        url: String
    ): Boolean {
        val zipFile = File(XlogUtils.getLogDir(), "log.zip")
        // Deleting the old archive before listing keeps it out of the file list, and zipFiles
        // creates the new archive only after the list is taken.
        if (zipFile.exists()) {
            zipFile.delete()
        }

        val files = File(XlogUtils.getLogDir()).listFiles()
        // listFiles returns null when the path is not a directory or an I/O error occurs, and that
        // case falls through to the failure branch below.
        files?.let { listFiles ->
            zipFiles(
                listFiles.asList(),
                zipFile
            )
            // 3. 创建 OkHttp 客户端
            val client = OkHttpClient()

            // 4. 构建请求
            val body = zipFile
                .asRequestBody(
                    "application/zip"
                        .toMediaTypeOrNull()
                )
            XlogUtils.printLog(body.toString())
            val request = Request.Builder()
                .url(url)
                .put(body)
                .build()

            // 5. 执行请求
            client.newCall(request).execute().use { response ->

            if (response.isSuccessful) {
                XlogUtils.writeLog("UploadUtils", "上传log成功 ${response.code}")

            } else {
                XlogUtils.writeLog("UploadUtils", "上传log失败 ${response.code} ${response.message}")

                return false
            }
            }
            // This returns from upload itself, not only from the lambda, once the response code is
            // in the 2xx range.
            return true

        } ?: let {
            XlogUtils.writeLog("UploadUtils", "上传log失败 日志路径为空")
        }
        return false
    }


    /**
     * 将多个文件压缩成ZIP格式
     *
     * @param files 要压缩的文件列表
     * @param outputZipFile 输出的ZIP文件路径
     */
    @Throws(IOException::class)
    private fun zipFiles(files: List<File>, outputZipFile: File) {

        XlogUtils.writeLog("UploadUtils", "开始生成ZIP 文件: ${outputZipFile.absolutePath}")

        outputZipFile.createNewFile()

        ZipOutputStream(FileOutputStream(outputZipFile)).use { zipOut ->
            files.forEach { file ->
                file.inputStream().use { fis ->
                    val zipEntry = ZipEntry(file.name)
                    zipOut.putNextEntry(zipEntry)
                    fis.copyTo(zipOut, bufferSize = 1024)
                }
            }
        }

        XlogUtils.writeLog("UploadUtils", "ZIP 文件已生成: ${outputZipFile.absolutePath}")
    }
}
