/*
 * Gathers string keys, names, separators, messages and one format pattern as mutable properties of
 * a single object. Callers read them through that one shared instance, so any reassignment is seen
 * by every later reader.
 */
package io.bidmachine.rendering.internal.view.constants

internal object StringConstants {
    
    var originalJsonMethodName = "getOriginalJson"
    
    var contentUrlKey = "contentUrl"
    
    var groupLabel = "GROUP"
    
    var closeTypeKey = "closeType"
    
    var colonSeparator = ":"
    
    var cmpxSuffix = "_cmpx"
    
    var downscaleFactorKey = "DownscaleFactor"
    
    var semicolonSeparator = ";"
    
    var biddingFlagKey = "is_bidding"
    
    var timeoutKey = "timeout"
    
    /**
     * Starts with a comma and space so it can follow a preceding value directly, as in "...,
     * xPosition=12".
     */
    var xPositionSeparator = ", xPosition="
    
    var showBackEvaluateTicketIdsKey = "showBackEvaluateTicketIds"
    
    var identityNotEqualsName = "IDENTITY_NOT_EQUALS"
    
    var bidmachinePackagePrefix = "io.bidmachine"
    
    var baseAdKey = "baseAd"
    
    var deviceModelCph1609 = "CPH1609"
    
    var krCountryCode = "KR"
    
    /**
     * Has one %s placeholder in front: formatting it with "Banner " gives "Banner destroy
     * finished".
     */
    var destroyFinishedFormat = "%sdestroy finished"
    
    /**
     * The text matches the Kotlin runtime message for a failed cast of null to Job.
     */
    var jobCastErrorMessage = "null cannot be cast to non-null type kotlinx.coroutines.Job"
    
    var webviewLoadDataLogMessage = "webviewLoadData invoked, WebView address : "
    
    var skipActionLatencyKey = "skip_action_latency"
    
    var showsDialogFalseMessage = "mShowsDialog = false: "
    
    /**
     * Like the xPosition separator, it begins with a comma so it joins onto earlier text.
     */
    var readTimeSeparator = ", readTime="
    
    var thisReceiverName = "<this>"
    
    var adTypeLogMessage = "generate info ad type is "
    
    var decodeEnumsCaseInsensitiveSeparator = ", decodeEnumsCaseInsensitive="
    
    var produceMigrationsName = "produceMigrations"
    
    /**
     * The comma is followed by exactly four spaces, and trimming them would change the produced
     * text.
     */
    var videoUrlSeparator = ",    video url= "
    
    var defaultViewModelCreationExtrasName = "defaultViewModelCreationExtras"
    
    var neCountryCode = "NE"
    
    var cmtlKey = "cmtl"
    
    /**
     * Matches the prefix of Kotlin's NotImplementedError message, after which the reason is
     * appended.
     */
    var notImplementedMessage = "An operation is not implemented: "
    
    var fragmentPrefix = "Fragment "
    
    var zzjKey = "zzj"
    
    var mediationAdapterErrorMessage = "Unable to instantiate mediation adapter class."
    
    var fieldTypeKey = "fieldType"
    
    var onShouldReplayName = "onShouldReplay"
    
    var elementsKey = "elements"
    
    var cancellingMessage = "Cancelling"
    
    var unusedMethodMessage = "Unused method"
    
    var loadCallbackNullMessage = "LoadCallback cannot be null."
    
    var nameKey = "name"
    
    var appIdKey = "appid"
    
    var openSslSocketFactorySuffix = ".OpenSSLSocketFactoryImpl"
    
    var includeAccessTokensName = "INCLUDE_ACCESS_TOKENS"
    
    var imaPackageName = "com.google.ads.interactivemedia.v3"
    
    var invalidMediaVolumeMessage = "Invalid Media volume"
    
    var repeatedFieldErrorMessage = "getRepeatedField() can only be called on repeated fields."
    
    var labelLinkKey = "labelLink"
    
    var inneractivePackagePrefix = "com.inneractive"
    
    var alternativeBillingAction = "com.android.vending.billing.ALTERNATIVE_BILLING"
}
