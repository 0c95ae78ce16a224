// The report module's HiveLog (y1.HiveLog), written from its callers: its debug log.
package y1

import android.util.Log

object HiveLog {

    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
