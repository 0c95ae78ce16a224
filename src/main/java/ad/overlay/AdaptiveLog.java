/*
 * Gates Android logging behind one global switch and sends every message under the fixed tag
 * "AdaptiveRendering"; the helper methods all funnel into write or logException, which return
 * early while logging is off.
 */
package ad.overlay;

import android.text.TextUtils;
import android.util.Log;

import java.net.UnknownHostException;

public class AdaptiveLog {
    /**
     * Off by default, so nothing is logged until setEnabled(true) is called.
     */
    public static boolean enabled = false;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void write(Object tag, String message, boolean isError, Object... args) {
        if (!canLog()) {
            return;
        }

        Object[] formatArgs = args;
        // Formatting runs only when arguments are given; if String.format throws, the unformatted
        // message is kept.
        if (formatArgs != null && formatArgs.length != 0) {
            try {
                message = String.format(message, args);
            } catch (Throwable ignored) {
            }
        }

        if (tag != null) {
            String tagText = tag.toString();
            if (!TextUtils.isEmpty(tagText)) {
                // For example, tag "Net", message "code %d" and argument 404 give "[Net] code
                // 404"; a tag whose text is empty adds no prefix.
                message = "[" + tagText + "] " + message;
            }
        }

        if (isError) {
            Log.e("AdaptiveRendering", message);
        } else {
            Log.d("AdaptiveRendering", message);
        }
    }

    public static boolean canLog() {
        return isEnabled();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logError(String message, Object... args) {
        write(null, message, true, args);
    }

    public static void logErrorTagged(Object tag, String message, Object... args) {
        write(tag, message, true, args);
    }

    public static void logException(Throwable throwable) {
        if (!canLog()) {
            return;
        }

        if (throwable instanceof UnknownHostException) {
            // printStackTrace writes to standard error, so these entries do not appear under the
            // AdaptiveRendering tag.
            throwable.printStackTrace();  // Use printStackTrace for UnknownHostException
        } else {
            Log.w("AdaptiveRendering", throwable); // Use Log.w to log the throwable
        }
    }

    public static void logTagged(Object tag, String message, Object... args) {
        write(tag, message, false, args);
    }

    public static void logThrowable(Throwable throwable) {
        logException(throwable);
    }
}
