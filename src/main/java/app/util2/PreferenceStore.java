/*
 * Wraps SharedPreferences reads so that a missing key, a stored null or a read exception all yield
 * the caller's default. Writes use a separate editor per put or remove, committed with apply.
 */
package app.util2;

import android.content.SharedPreferences;

/**
 * Typed access to {@link SharedPreferences}: defaulted reads ({@code getString, getIntOrDefault,
 * getLongOrDefault}) and puts with remove-on-null ({@code putStringOrRemove, putIntOrRemove,
 * putLongOrRemove}). Passing a null value removes the key instead of storing it.
 */
public class PreferenceStore {

    public static String getString(SharedPreferences pref, String key, String defaultValue) {
        try {
            // contains is checked first so an absent key returns defaultValue directly; a value
            // stored under another type makes getString throw, which also ends at the default.
            if (pref.contains(key)) {
                String value = pref.getString(key, defaultValue);
                if (value != null) {
                    return value;
                }
            }
        } catch (Exception ignore) {
        }
        return defaultValue;
    }

    public static int getIntOrDefault(SharedPreferences pref, String key, int defaultValue) {
        try {
            if (pref.contains(key)) {
                // A value stored under another type throws ClassCastException here, and the
                // caller's default is returned instead.
                return pref.getInt(key, defaultValue);
            }
        } catch (Exception ignore) {
        }
        return defaultValue;
    }

    public static long getLongOrDefault(SharedPreferences pref, String key, long defaultValue) {
        try {
            if (pref.contains(key)) {
                return pref.getLong(key, defaultValue);
            }
        } catch (Exception ignore) {
        }
        return defaultValue;
    }

    public static void putStringOrRemove(SharedPreferences pref, String key, String value) {
        if (value == null) {
            remove(pref, key);
        } else {
            // apply updates the in-memory values at once and writes to disk in the background, so
            // no success or failure is reported.
            pref.edit().putString(key, value).apply();
        }
    }

    public static void putIntOrRemove(SharedPreferences pref, String key, Integer value) {
        if (value == null) {
            remove(pref, key);
        } else {
            pref.edit().putInt(key, value).apply();

        }
    }

    public static void putLongOrRemove(SharedPreferences pref, String key, Long value) {
        if (value == null) {
            remove(pref, key);
        } else {
            pref.edit().putLong(key, value).apply();
        }
    }
    public static void remove(SharedPreferences pref, String key) {
        pref.edit().remove(key).apply();
    }

}
