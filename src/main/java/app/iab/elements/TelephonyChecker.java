/*
 * Reports whether the device declares the telephony system feature by querying the package
 * manager.
 */
package app.iab.elements;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public class TelephonyChecker {

    public final Context context;

    public TelephonyChecker(@NonNull Context context) {
        // Keeps the application context, so holding this object does not retain an activity.
        this.context = context.getApplicationContext();
    }

    public boolean hasTelephony() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
