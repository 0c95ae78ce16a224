// Stand-in for Google Mobile Ads' AdActivity (the activity full-screen ads are shown in; the
// stand-in SDK never starts it).
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}
