// Stand-in for the toast library's Toaster (com.hjq.toast.Toaster; the library is not served). The
// app shows its toasts itself; init only keeps the application context.
package com.hjq.toast;

import android.content.Context;

public final class Toaster {
    private static Context appContext;

    private Toaster() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
