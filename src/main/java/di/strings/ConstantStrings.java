/*
 * Holds shared string constants as public static fields that callers read directly by name: log
 * and error messages, map and preference keys, method names, MIME and HTTP tokens, and format
 * patterns. The class has no methods or instance state. Every field is non-final, so an assignment
 * anywhere changes the value every later reader sees.
 */
package di.strings;

public class ConstantStrings {
    public static String showInterstitialMethod = "showInterstitial()";
    public static String heightSpec300 = "HEIGHT_300";
    public static String closeStreamError = "Failed to close file output stream";
    public static String tokenT = "T";
    /**
     * Same text as vzPVHfVKcitsRyX in YUfemFoSRLh, but the two fields are independent, so
     * reassigning one leaves the other unchanged.
     */
    public static String p0Key = "p0";
    public static String noOutputDeviceName = "noOutputDevice";
    public static String splashCountTimeCanSkipKey = "mbridge_splash_count_time_can_skip_s";
    public static String firstTrackInstallationKey = "first_track_installation_with_callback";
    public static String fprEnabledKey = "fpr_enabled";
    public static String supportValue = "support";
    public static String bgWhiteKey = "bg_white";
    /**
     * Already includes the "://" separator, so a host can be appended directly; prefixing it to a
     * value that already carries a scheme doubles the scheme.
     */
    public static String httpsScheme = "https://";
    public static String persistentPostbackManagerName = "PersistentPostbackManager";
    public static String uriParseErrorMessage = "Unable to parse Uri into cache offering.";
    public static String getDefaultTypeMethod = "getDefaultType";
    public static String decodingFailedErrorCode = "ERROR_CODE_DECODING_FAILED";
    public static String validConsentValuesMessage = "Valid consent values are 'granted', 'denied'";
    public static String materialContainerBoundsKey = "materialContainerTransition:bounds";
    /**
     * Ends with a space so a type name can be concatenated straight after it, e.g. this + "Int"
     * gives "Value cannot be cast to Int".
     */
    public static String castErrorPrefix = "Value cannot be cast to ";
    public static String builtInClassPrefix = "Built-in class ";
    public static String scte35MimeType = "application/x-scte35";
    /**
     * Holds one %s placeholder; String.format with no argument throws
     * MissingFormatArgumentException, and any extra arguments are ignored.
     */
    public static String spotAdContentErrorFormat = "InneractiveAdViewMraidAdRenderer.renderAd: Spot ad content is not the right content :( %s";
    public static String storageReadMethodName = "com.unity3d.services.core.api.Storage.read";
    public static String cssType = "CSS";
    public static String uint8ParseErrorMessage = "Failed to parse uint8 attribute value";
    public static String onShowEvent = "onshow";
    public static String logJsonBuilderCode = "Builder().add(\"json\", log.log).build()";
    public static String remoteConfigDebugMessage = "Start debugging remote config";
    public static String daemonExecuteAsyncFailedCode = "DAEMON_REQUEST_EXECUTE_ASYNC_FAILED";
    public static String crossProcessLockName = "CrossProcessLock";
    public static String nativeKeyword = "native ";
    public static String adApiName = "AdApi";
    public static String mobileSubtypeKey = "mobile-subtype";
    public static String mediaDescriptionArgument = "android.support.v4.media.session.command.ARGUMENT_MEDIA_DESCRIPTION";
    public static String keyLabel = "key";
    public static String pointerInputKeyError = "Modifier.pointerInput must provide one or more 'key' parameters that define the identity of the modifier and determine when its previous input processing coroutine should be cancelled and a new effect launched for the new key.";
    public static String thisLabel = "<this>";
    public static String nativeBridgeCommandName = "NativeBridgeCommand";
    public static String noStoreCacheControl = "no-store";
    public static String messageReceivedPrefix = "message received ";
    public static String utilName = "Util";
    public static String osVersionKey = "osVersion";
    public static String bufferKey = "buffer";
    public static String paidCreationTimeKey = "paidv1_creation_time";
    /**
     * Has no trailing separator, so callers that append the previous and current versions must add
     * their own spacing.
     */
    public static String versionDowngradeMessage = "Panic: can't downgrade version. Previous, current version";
    /**
     * A single line-feed character, not the platform line separator.
     */
    public static String newline = "\n";
    /**
     * Takes three integer arguments in the order shown, e.g. 1920, 1080, 840 gives "pre display
     * height: 1920 display height: 1080 keyboard: 840 " with a trailing space; a non-integer
     * argument makes String.format throw IllegalFormatConversionException.
     */
    public static String displayHeightFormat = "pre display height: %d display height: %d keyboard: %d ";
    /**
     * Same text as thisLabel but a separate field, so reassigning either leaves the other
     * unchanged.
     */
    public static String thisLabelAlt = "<this>";
    public static String dialogViewIdError = "ID does not reference a View inside this Dialog";
    public static String separatorKey = "separator";
    public static String originEmptyError = "Origin parameter is empty or null";
    public static String stringsKey = "strings";
    public static String patchMethod = "PATCH";
    /**
     * Starts with ", " and ends with "=" so it sits between two values in concatenated text, e.g.
     * "a=1" + this + true gives "a=1, isExceptionHandlerEnabled=true".
     */
    public static String exceptionHandlerEnabledLabel = ", isExceptionHandlerEnabled=";
    public static String contentKey = "content";
    public static String focusOrderReceiverKey = "focusOrderReceiver";
}
