// The report module's HiveLog, written from its callers: its debug log.
package com.dz.platform.hive

import android.util.Log

object HiveLog {

    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
