package sdk;

import ad.overlay.AdaptiveLog;

import android.content.Context;

import io.bidmachine.iab.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import iab.LogLevelConfig;

import useragent.UserAgentProvider;

public class SdkConfig {

    /**
     * Until a provider is set, getUserAgent returns null.
     */
    public static UserAgentProvider userAgentProvider;
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Sets the debug mode for the SDK.<br>
     * When enabled, the log level is set to debug; when disabled, to none.
     * */
    public static void setDebugEnabled(boolean enabled) {
        // Switches logging and sets the log level together, and disabling sets the level to none.
        AdaptiveLog.setEnabled(enabled);
        LogLevelConfig.setLogLevel(enabled
                ? Logger.LogLevel.debug
                : Logger.LogLevel.none);
    }

    /**
     * Retrieves the User-Agent string from the current provider.
     * @return User-Agent string or null if no provider is set.
     */
    public static String getUserAgent() {
        return userAgentProvider != null
                ? userAgentProvider.getUserAgent()
                : null;
    }

    /**
     * Sets the User-Agent provider.
     * @param userAgentProvider User-Agent provider
     */
    public static void setUserAgentProvider(UserAgentProvider userAgentProvider) {
        SdkConfig.userAgentProvider = userAgentProvider;
    }

    /**
     * Marks the SDK as initialized.
     */
    public static void initialize(Context context) {
        // Only the first call changes the flag, later calls do nothing, and the context is not
        // used.
        initialized.compareAndSet(false, true);
    }
}
