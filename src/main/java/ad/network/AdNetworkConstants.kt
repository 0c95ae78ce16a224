/*
 * Holds read-only top-level string values: names, keys, short codes, an HTTP method, a regex, and
 * message texts or prefixes that callers join with runtime values. Nothing here has behavior or
 * mutable state, so order of use does not matter.
 */
package ad.network

val clickObserverName = "CLICK_OBSERVER"
/**
 * Ends with a space, so a URL appended directly stays separated from the prefix.
 */
val handleResourceUrlPrefix = "handle resource url "
val ironSourceNetworkName = "IronSourceNetwork"
val adapterModelKey = "adapter_model"
val kgCode = "KG"
val alfdcsTag = "alfdcs"
val httpPatchMethod = "PATCH"
val fbMaxRatingValueKey = "fb_max_rating_value"
/**
 * The Kotlin escape leaves backslash plus brace, which a regex reads as a literal closing brace.
 */
val closeBraceRegex = "\\}"
val emptyString = ""
val cea608DecoderName = "Cea608Decoder"
/**
 * With String.format and 8 as the argument, this yields "Invalid key size in bytes 8; must be at
 * least 16 bytes".
 */
val invalidKeySizeMessage = "Invalid key size in bytes %d; must be at least 16 bytes"
val primitiveArrayElementTypeMethod = "getPrimitiveArrayElementType"
val tagH = "h"
val tagA = "a"
val setTestModeMethod = "setTestMode"
val recommendationType = "RECOMMENDATION"
val idTokenRequestedKey = "idTokenRequested"
val emptyText = ""
val checkFailedMessage = "Check failed."
val interstitialFinderName = "InterstitialFinder"
val kotlinArrayCastMessage = "null cannot be cast to non-null type kotlin.Array<java.lang.Class<*>>"
val adLoadFailedMessage = "Ad failed to load because bid request failed or no fill"
val wbCode = "WB"
/**
 * Starts with a comma and space, so "x=1" + highestLabel + 9 reads "x=1, highest=9".
 */
val highestLabel = ", highest="
val chartboostName = "Chartboost"
val funPrefix = "fun "
val hvc1Codec = "hvc1"
val elevenCode = "11"
val receiverKey = "receiver"
val answerTypeKey = "answerType"
/**
 * Ends with an open parenthesis that any appended text has to close.
 */
val notClassifierMessage = "Not a classifier type ("
val responseCodePrefix = "responseCode is "
val subtitle1Style = "subtitle1"
val sharpArrowUpIcon = "Sharp.KeyboardArrowUp"
val eglMakeCurrentFailed = "eglMakeCurrent failed"
val backendRequestFailedMessage = "Could not make request to the backend"
val withSeparator = " with "
val mpgExtension = "mpg"
val codeCacheDir = "code_cache"
val arrayKey = "array"
val unsupportedMessagePrefix = "Unsupported message: "
val adidLimitDevKey = "adid_limit_dev"
val sccCode = "scc"
val btBaseViewName = "BTBaseView"
val seCode = "se"
val onReadEvent = "on_read"
