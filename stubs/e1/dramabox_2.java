// Stand-in for AppLovin's AppLovinSdkInitializationConfiguration builder factory under the minified
// name the app calls (e1.dramabox_2.dramabox(sdkKey, context) = AppLovinSdkInitializationConfiguration
// .builder(sdkKey, context)).
package e1;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

public final class dramabox_2 {
    private dramabox_2() {
    }

    public static AppLovinSdkInitializationConfiguration.Builder dramabox(String sdkKey, Context context) {
        return AppLovinSdkInitializationConfiguration.builder(sdkKey, context);
    }
}
