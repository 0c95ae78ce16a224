// Stand-in for SafeDK's DetectTouchUtils (touch hook injected into ad views' dispatchTouchEvent).
// Pass-through: the view's own touch handling runs as written; nothing is recorded.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.view.View;

public class DetectTouchUtils {
    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
    }
}
