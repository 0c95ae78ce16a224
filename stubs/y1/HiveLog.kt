// Stand-in for the report module's HiveLog (y1.HiveLog), a private module that is not served: its
// debug log.
package y1

import android.util.Log

object HiveLog {

    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
