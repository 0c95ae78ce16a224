/*
 * Opens a named file from the app's assets and returns null when the context or the name is null.
 * A missing asset throws IOException, and the caller must close the returned stream.
 */
package app.router

import android.content.Context
import java.io.IOException
import java.io.InputStream

@Throws(IOException::class)
fun Context?.openAsset(fileName: String?): InputStream? {
    var inputStream: InputStream? = null
    if (fileName != null && this != null) {
        resources?.assets?.apply {
            inputStream = open(fileName)
        }
    }
    return inputStream
}
