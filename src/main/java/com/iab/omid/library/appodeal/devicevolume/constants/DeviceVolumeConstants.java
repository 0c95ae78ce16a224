/*
 * Holds a flat set of string constants as public static fields on one class, with no methods or
 * logic. The values mix MIME types, permission names, log prefixes, format templates and event
 * keys. The fields are not final, so any code with access can reassign them at runtime, and every
 * reader then sees the new value.
 */
package com.iab.omid.library.appodeal.devicevolume.constants;

public class DeviceVolumeConstants {
  /**
   * The trailing space lets a caller append a type name directly after this prefix.
   */
  public  static String LOSSY_CONVERSION_FROM = "Lossy conversion from ";
  public  static String LAYOUT_DOWNLOAD_GOING_MANAGE_VIEW = "layout/download_going_manage_view_0";
  public  static String MIME_AAC = "audio/mp4a-latm";
  public  static String FAILED_FETCH_CACHED_SETTINGS = "Failed to fetch cached settings";
  public  static String JAVA_VENDOR_KEY = "JAVA_VENDOR";
  /**
   * Ends with a colon and no space, so an appended code follows it at once, as in errorCode:3.
   */
  public  static String ERROR_CODE_PREFIX = "errorCode:";
  public  static String ADCHOICE_ICON = "adchoice_icon";
  public  static String AD_LOAD = "AdLoad";
  public  static String SNAPSHOT = "snapshot";
  /**
   * In Java source the escaped backslash makes this a two-character string, a backslash followed
   * by t, not a tab character.
   */
  public  static String TAB_ESCAPE = "\\t";
  public  static String VAST_XML_TAG = "VastXmlTag";
  public  static String NV_T2 = "nv_t2";
  public  static String INSTANCE_ID_MISSING = "instanceId is not exist";
  public  static String MEASUREMENT_INCREASE_PARAM_LENGTHS = "measurement.increase_param_lengths";
  public  static String RECORD_AUDIO_PERMISSION = "android.permission.RECORD_AUDIO";
  public  static String ITEMS_CONTENT_SEPARATOR = " items. content : ";
  /**
   * Takes three arguments in String.format order; for example format(SIZE_LIMIT_MESSAGE_FORMAT,
   * "index", 5, 3) yields index (5) must not be greater than size (3).
   */
  public  static String SIZE_LIMIT_MESSAGE_FORMAT = "%s (%s) must not be greater than size (%s)";
  public  static String CANCELED_STATUS_MESSAGE = "Status code must be CommonStatusCodes.CANCELED";
  /**
   * A one-character string, not a number; compare it with equals rather than with a numeric check.
   */
  public  static String ZERO = "0";
  public  static String ANONYMOUS_PARAMETER_0 = "<anonymous parameter 0>";
  public  static String SHOW_SUCCESSED_PREFIX = "showSuccessed:";
  public  static String NONCE_GENERATOR = "NonceGenerator";
  public  static String ELLIPSIS = "...";
  public  static String HANDLE_IMPRESSION_EVENT = "google.afma.nativeAds.handleImpression";
  public  static String CLEARING_DEX_DIR_PREFIX = "Clearing old secondary dex dir (";
  public  static String AFTS = "AFTS";
  public  static String DISPATCHING = "Dispatching";
  public  static String TLS_KRB5_CIPHER_SUITE = "TLS_KRB5_WITH_RC4_128_MD5";
  public  static String ITEMS = "items";
  public  static String THIS_MARKER = "<this>";
  public  static String INSTANCE = "instance";
  public  static String VIEW = "view";
  public  static String NATIVE_AD_CI_DETECTED = "parse native ad, new CI detected, ad ID: ";
  public  static String SEND_POST = "sendPost";
  public  static String DURATION_MISMATCH_MESSAGE = "Estimated duration does not match actual duration";
  public  static String QUERY = "query";
  public  static String BUTTON_TYPE = "buttonType";
  public  static String INITIALIZE = "initialize";
  public  static String TO_LOWER_CASE_SUFFIX = "this as java.lang.String).toLowerCase(Locale.ROOT)";
  public  static String CHAPTER_NUMBER_LABEL = ", chapterNumber=";
  public  static String AF_SAMPLE_FMT_DBL = "AF_SAMPLE_FMT_DBL";
  public  static String GENERATE_INFO_CLICK_URL_MESSAGE = "generate info - set click url of CI to - ";
  public  static String MIME_AC3 = "audio/ac3";
  public  static String INVALID_RESPONSE = "Invalid response";
  public  static String MAX_ADAPTER_VERSIONS_ERROR = "get max adapter versions, exception extracting ";
  /**
   * A single-letter mode string of the kind passed to file-opening APIs such as RandomAccessFile.
   */
  public  static String READ_MODE = "r";
  public  static String RESERVED = "RESERVED";
  public  static String TO_STRING_PLACEHOLDER = "toString(...)";
  /**
   * Holds the same text as THIS_MARKER but is a separate field, so reassigning one leaves the
   * other unchanged.
   */
  public  static String THIS_MARKER_2 = "<this>";
  public  static String REWARDED = "REWARDED";
  public  static String CATEGORY_EMPTY_VIEW_TAG_ERROR = "The tag for category_empty_view is invalid. Received: ";
  public  static String CLICK_ERROR = "CLICK_ERROR";
  public  static String LATMTD = "LATMTD";
  public  static String UNITY_WEBVIEW_BRIDGE_INIT_LOG = "UnityCore|SafeDK: Execution> Lcom/unity3d/services/core/webview/bridge/WebViewBridgeInterface;-><init>(Lcom/unity3d/services/core/webview/bridge/IWebViewBridge;Lcom/unity3d/services/core/webview/bridge/IInvocationCallbackInvoker;)V";
  public  static String INTRINSIC_MEASURABLE = "intrinsicMeasurable";
  public  static String TCS = "tcs";
  public  static String EMPTY = "";
  public  static String FROM_4000_TO_4500 = "FROM_4000_TO_4500";
  public  static String CRC = "crc";
}
