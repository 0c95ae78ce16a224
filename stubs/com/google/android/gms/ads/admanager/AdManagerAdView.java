// Stand-in for Google Ad Manager's AdManagerAdView (banner); see BaseAdView. O is the SDK's
// minified static field that the app reads to probe that the class is present.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    public static int O;

    public AdManagerAdView(Context context) {
        super(context);
    }
}
