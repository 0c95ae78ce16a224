/*
 * Holds shared string values as fields of one object: map and preference keys, log and error
 * messages, separators and resource names. Each is a mutable `@JvmField var`, so Java code reads
 * and writes it as a plain static field with no getter or setter. A write from any caller changes
 * the value that every later reader sees.
 */
package app.text

object StringConstants {
    @JvmField var continueMarker = "_continue"
    /**
     * Holds a leading space, the brace and a newline, so one append opens a block and starts its
     * next line.
     */
    @JvmField var blockOpener = " {\n"
    @JvmField var parseKey = "parse"
    @JvmField var huaweiReferrerDisallowedMessage = "Huawei referrer collection disallowed by counter."
    @JvmField var prefixKey = "prefix"
    @JvmField var contextNullMessage = "Context must not be null"
    @JvmField var gbidFetchRetriesKey = "gads:gbid_type_two_serving_fetch_retries"
    @JvmField var contentKey = "content"
    @JvmField var codeL123 = "L123"
    @JvmField var startKey = "start"
    @JvmField var linearLayoutManagerCastMessage = "null cannot be cast to non-null type androidx.recyclerview.widget.LinearLayoutManager"
    @JvmField var issKey = "iss"
    /**
     * Starts with a space, so it can be joined straight after a preceding word.
     */
    @JvmField var stateSuffix = " to State"
    @JvmField var msgKey = "msg"
    @JvmField var msgTmpKey = "msgTmp"
    @JvmField var fetchedAdKey = "fetched_ad"
    @JvmField var invalidChecksumMessage = "Event with invalid checksum: "
    @JvmField var mofUidKey = "mof_uid"
    @JvmField var monthSuffix = " month"
    @JvmField var emptyString = ""
    @JvmField var spinnerJankMessage = "Spinner frame grab crossed jank threshold! Suspending spinner."
    @JvmField var biddingPrefix = "bidding "
    @JvmField var customTabButtonBundleExtra = "android.support.customtabs.extra.ACTION_BUTTON_BUNDLE"
    @JvmField var setterParamName = "<set-?>"
    /**
     * Starts with a space and has no subject, so it reads as the tail of a message after a name.
     */
    @JvmField var negativeIndexMessage = " expects only non-negative indices"
    @JvmField var invalidAspectRatioMessage = "Invalid aspect ratio"
    @JvmField var disabledValue = "DISABLED"
    @JvmField var countryCodeCn = "CN"
    @JvmField var closeParen = ")"
    @JvmField var lockReleasedMessage = "createNewReference: Lock released"
    @JvmField var colorHex = "#CCF3E8"
    @JvmField var admobKey = "admob"
    @JvmField var firebaseErrorKey = "firebase_error"
    @JvmField var orderLayoutListLandscapeName = "mbridge_order_layout_list_landscape"
    @JvmField var iKey = "i"
    /**
     * Matches the standard algorithm name that `java.security.MessageDigest.getInstance` accepts.
     */
    @JvmField var sha256Algorithm = "SHA-256"
    @JvmField var executorComponentName = "executorComponent"
    @JvmField var mediaPlayerTag = "MediaPlayer"
    @JvmField var seekPrepareMessage = "seekTo return mHasPrepare false"
    /**
     * Opens with a comma and ends with `=`, so the label values follow it directly inside a longer
     * string.
     */
    @JvmField var labelsSeparator = ", labels="
    @JvmField var instanceField = "INSTANCE"
    @JvmField var superDefaultArgsMessage = "Super calls with default arguments not supported in this target, function: sink"
    @JvmField var expandedKey = "expanded"
    @JvmField var pKey = "p"
    @JvmField var flowCastMessage = "null cannot be cast to non-null type kotlinx.coroutines.flow.Flow<U of com.lib.datastore.KVDataStore.DzPreferenceDataStore.getData>"
    @JvmField var appendSubViewErrorMessage = "appendSubView error "
    @JvmField var cfStartKey = "cf_start"
    @JvmField var orientationArrow = "_VERTICAL -> "
}
