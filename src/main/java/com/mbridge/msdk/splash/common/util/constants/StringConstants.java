/*
 * A holder of string values with no methods or logic. Each field is public static but not final,
 * so it is not a compile-time constant: it is read from the class at run time, and any code may
 * reassign it, after which every reader sees the new value. Several values are fragments meant to
 * be joined with other text, as a leading separator or a trailing colon, parenthesis or equals
 * sign shows.
 */
package com.mbridge.msdk.splash.common.util.constants;

public class StringConstants {
    /**
     * Starts with a comma and a space, so it reads correctly only when appended after an earlier
     * value.
     */
    public static String layerIdSeparator = ", layerId=";
    public static String adIdKey = "adId";
    /**
     * Ends with a colon and a space so that a reason can be concatenated after it;
     * unexpectedValueTypeError and lengthTooLargeError follow the same pattern.
     */
    public static String appendViewErrorPrefix = "appendViewTo failed: ";
    public static String valueKey = "value";
    public static String firebaseMessagingTag = "FirebaseMessaging";
    public static String zzgValue = "zzg";
    public static String successValue = "success";
    public static String closedValue = "closed";
    public static String instanceNameKey = "instanceName";
    public static String certificatePinningError = "Certificate pinning failure!";
    public static String validValue = "vlid";
    public static String widevineDrm = "widevine";
    public static String httpPrefix = "http:";
    public static String sessionIntervalTimeKey = "session_interval_time";
    public static String sslCipherSuite = "SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA";
    public static String unexpectedValueTypeError = "Unexpected value type: ";
    public static String fbContentIdKey = "fb_content_id";
    public static String sinkValue = "sink";
    public static String booleanTypeName = "kotlin.Boolean";
    public static String jbValue = "jb";
    public static String factoryValue = "factory";
    /**
     * The Java literal holds two characters: a backslash followed by a single quote.
     */
    public static String escapedQuote = "\\'";
    public static String modValue = "mod";
    public static String eventKey = "event";
    public static String discoveryHelperTag = "MintegralDiscoveryHelper";
    public static String l60Value = "L60";
    public static String actionCopy = "ACTION_COPY";
    public static String groupNameKey = "groupName";
    public static String contentEncodingScopePrefix = "ContentEncodingScope ";
    public static String topLeftPosition = "TopLeft";
    public static String emptyString = "";
    public static String utf8Charset = "utf-8";
    public static String transcodeNullError = "Transcode class must not be null";
    public static String dashSeparator = "-";
    public static String tvRulesKey = "tvRules";
    public static String getBytesSignature = "getBytes(...)";
    /**
     * As a regular expression it is anchored at the start. It needs a literal space, eight hex
     * digits, a space, then two more space-separated blocks of eight hex digits captured as groups
     * 1 and 2. With no closing $ anchor, trailing text is not ruled out.
     */
    public static String uuidPattern = "^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})";
    public static String appSettingsExpiryFlagKey = "gads:app_settings_expiry_check_in_getter:enabled";
    public static String iaIvCloseButtonId = "ia_iv_close_button";
    public static String failureCallbackModeError = "Attempted to call failure callbacks in CONNECTION_MODE_NONE. Callbacks should be disabled via GmsClientSupervisor";
    public static String getSkuDetailsMethod = "getSkuDetails";
    public static String anchoredBannerSizeMethod = "getCurrentOrientationAnchoredAdaptiveBannerAdSize";
    /**
     * Ends with an open parenthesis and no closing one, so text appended after it must complete
     * the message.
     */
    public static String duplicateAdLoadError = "Attempting to load ad for same ad unit id (";
    public static String activityKey = "activity";
    public static String searchHomeValue = "search_home";
    public static String isRightKey = "isRight";
    public static String lengthTooLargeError = "Length too large: ";
    public static String rewardedAdsLabel = "Rewarded Ads";
    public static String bothMessengersNullError = "Both messengers are null";
    /**
     * A single value split by a vertical bar; after the arrow is a JVM method descriptor for
     * startActivityForResult, which takes an Intent and an int and returns void.
     */
    public static String safeDkCallSignature = "SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V";
    public static String bundleVersionPrefix = "bundleVersion_";
    public static String sourceKey = "source";
    public static String installFailedError = "Failed to install app";
    public static String membershipIconUrlPrefix = "MembershipPrivilegesItem(iconUrl=";
    public static String processCrashSuffix = ". Process did crash: ";
    public static String appOpenAdValue = "app_open_ad";
    public static String googleAdsPackage = "com.google.ads";
    public static String forOfLetValue = "FOR_OF_LET";
    public static String downValue = "Down";
    public static String longValue = "LONG";
    public static String anrLogPrefix = "anr_log_";
}
