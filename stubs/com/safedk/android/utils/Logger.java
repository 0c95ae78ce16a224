// Stand-in for SafeDK's Logger (its build step injects these trace calls). Writes the line to the
// debug log; nothing is sent.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
