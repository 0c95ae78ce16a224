/*
 * Stores, applies and reports the app's UI language. A change is saved to AppPrefs, announced
 * through LanguageCallback, pushed into the application context's resource configuration, and can
 * be followed by a jump to the home screen that finishes the caller. The current language is read
 * from the string resource str_resource_language of a context localized with the saved code. The
 * tag and locale getters read the device configuration instead. parseLocale and toSettingLanguage
 * map between app codes such as "zhHans" and Locale objects.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import appcontext.AppContextHolder;
import prefs.AppPrefs;

import com.lib.common.R;
import com.lib.log.XlogUtils;
import com.therouter.TheRouter;

import java.util.Locale;

public class LanguageUtils {

    public static String TAG = "LanguageUtils";

    public static void setLanguage(Context context, String language, LanguageCallback languageCallback) {
        // Nothing happens when the code is empty or equals the value the context's resources
        // already report.
        boolean languageChanged = isLanguageChanged2(language, context);
        if (languageChanged) {
            AppPrefs.INSTANCE.setLanguage(language);
            languageCallback.onLanguageChanged(language);
            applyLocale(context.getApplicationContext(), language);
        }
    }

    public static void setLanguageAndRestart(Context context,
                                             String language, LanguageCallback languageCallback,
                                             RestartCallback restartCallback) {
        boolean languageChanged = isLanguageChanged2(language, context);
        if (languageChanged) {
            AppPrefs.INSTANCE.setLanguage(language);
            languageCallback.onLanguageChanged(language);
            applyLocale(context.getApplicationContext(), language);
            // Restart comes last, after the new locale is in place, so the home screen it opens
            // loads strings in the new language.
            restartToHome(context, restartCallback);
        }
    }

    //系统的语言
    public static Locale getSystemLocale() {
        // Reads the device configuration, so a language chosen inside the app does not affect this
        // result.
        Locale locale = getConfigLocale(Resources.getSystem().getConfiguration());
        return locale;
    }

    public static boolean isLanguageChanged2(String language, Context context) {
        String setting = getResourceLanguage(context);
        // Null or empty input never counts as a change; otherwise a saved "fr" checked against a
        // resource value of "en" gives true.
        boolean changed = !TextUtils.isEmpty(language) && !language.equals(setting);
        XlogUtils.i(TAG, "isLanguageChanged() " + changed + " newLanguage:" + language + " setting:" + setting);
        return changed;
    }


    public static void restartToHome(Context context, RestartCallback restartCallback) {
        // Non-activity contexts return before the callback runs, since there is no activity to
        // navigate from or finish.
        if (!(context instanceof Activity)) return;

        restartCallback.onRestart(context);
        Activity activity = (Activity) context;
        // When the package has a launcher entry, the home route opens in a new task that clears
        // the old one; otherwise it navigates with default flags.
        if (context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()) != null) {
            TheRouter.build("dramabox://common/home").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(activity);
        } else {
            TheRouter.build("dramabox://common/home").navigation(activity);
        }
        activity.finish();
    }

    /** Applies the language the user chose (if any) to the application's resources at start-up. */
    public static void initLanguage(Context context) {
        String language = AppPrefs.INSTANCE.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            applyLocale(context, language);
        }
    }

    /**
     * The context returned by either branch is discarded here; the effect relied on is the
     * updateConfiguration call on the given context's resources.
     */
    public static void applyLocale(Context context, String language) {
        if (context == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            createLocaleContext(context, language);
        } else {
            applyLocaleLegacy(context, language);
        }
    }

    // 提供 Context 包装方法
    public static Context getLocalizedContext(Context context) {
        // The context comes back unchanged when the holder is not ready, when no language was
        // saved, or when its resources already report the saved code.
        if (!AppContextHolder.INSTANCE.isInitialized()) return context;
        String language = AppPrefs.INSTANCE.getLanguage();
        if (TextUtils.isEmpty(language)) return context;
        if (!isLanguageChanged2(language, context)) {
            return context;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return createLocaleContext(context, language);
        } else {
            return applyLocaleLegacy(context, language);
        }
    }

    public static Context createLocaleContext(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = parseLocale(language);
        // updateConfiguration changes the existing Resources object, while
        // createConfigurationContext returns a separate context built from the same config.
        config.setLocales(new LocaleList(locale));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }

    public static Context applyLocaleLegacy(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = parseLocale(language);

        // API 24 sets the locale list, older versions the single locale; either way the resources
        // are updated with it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(locale));
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context;
    }

    /**
     * "zhHans" maps to simplified Chinese, "zh" to traditional Chinese, and "fr" to French in
     * France; any unlisted code, such as "pt", becomes a language-only Locale of that code.
     */
    public static Locale parseLocale(String code) {
        switch (code) {
            case "zhHans":
                return Locale.SIMPLIFIED_CHINESE;
            case "en":
                return Locale.ENGLISH;
            case "zh":
                return Locale.TRADITIONAL_CHINESE;
            case "fr":
                return Locale.FRANCE;
            case "es":
                return new Locale("es");
            case "ko":
                return Locale.KOREAN;
            case "ja":
                return Locale.JAPANESE;
            default:
                return new Locale(code);
        }
    }

    public static String getCurrentLanguage() {
        // Goes through getLocalizedContext so the saved in-app language, not the device one,
        // decides which resource value is returned.
        Context loc = getLocalizedContext(AppContextHolder.INSTANCE.getContext());
        if (loc != null) {
            return loc.getString(R.string.str_resource_language);
        }
        return "";
    }


    public static String getResourceLanguage(Context context) {
        if (context != null) {
            return context.getString(R.string.str_resource_language);
        }
        return "";
    }

    public static Locale getConfigLocale(Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the configuration holds a locale list whose first entry is the primary
            // one; earlier versions expose only the single locale field.
            return config.getLocales().get(0);
        }
        return config.locale;
    }

    public static Locale getCurrentLocale() {
        return getSystemLocale();
    }

    /**
     * Only zh with country CN becomes "zhHans"; zh_TW returns "zh", and fr_FR returns "fr".
     */
    public static String toSettingLanguage(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if ("zh".equals(language)) {
            if ("CN".equals(country)) {
                return "zhHans";
            }
        }
        return language;
    }

    public static String getCurrentLanguageTag() {
        Locale locale = getCurrentLocale();
        // Only the country is checked, so any device locale with country CN yields "zhHans"; a
        // null locale yields "".
        if (locale != null && "CN".equals(locale.getCountry())) {
            return "zhHans";
        }
        return locale != null ? locale.getLanguage() : "";
    }

    /**
     * Each of these checks calls getCurrentLanguage, which resolves a localized context on every
     * call, and compares the result with one app code.
     */
    public static boolean isIndonesian() {
        return "in".equals(getCurrentLanguage());
    }

    public static boolean isPortuguese() {
        return "pt".equals(getCurrentLanguage());
    }

    public static boolean isThai() {
        return "th".equals(getCurrentLanguage());
    }

    public static boolean isChinese() {
        return "zh".equals(getCurrentLanguage());
    }

    public static boolean isSimplifiedChinese() {
        return "zhHans".equals(getCurrentLanguage());
    }

    public static boolean isKorean() {
        return "ko".equals(getCurrentLanguage());
    }

    public static boolean isArabic() {
        return "ar".equals(getCurrentLanguage());
    }

    public static boolean isFrench() {
        return "fr".equals(getCurrentLanguage());
    }

    public static boolean isJapanese() {
        return "ja".equals(getCurrentLanguage());
    }

    public static boolean isSpanish() {
        return "es".equals(getCurrentLanguage());
    }

    public static boolean isGerman() {
        return "de".equals(getCurrentLanguage());
    }

    // 回调接口
    public interface LanguageCallback {
        /**
         * Receives the new code after it has been saved and before it is applied to resources.
         */
        void onLanguageChanged(String language);
    }

    public interface RestartCallback {
        /**
         * Called with the activity before navigation to the home screen and before that activity
         * finishes.
         */
        void onRestart(Context context);
    }
}
