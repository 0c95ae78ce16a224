/*
 * Holds compile-time string constants grouped under comment headings: status words, parameter and
 * map keys, a country code, log and error texts, a coroutines system property name, a class name,
 * a domain suffix and event keys. Because each is a const val in an object, its value is inlined
 * at every use site, so callers must be recompiled to pick up a changed value.
 */
package com.obvenor.drama.utils.ad.tapjoy.constants

object AdStringConstants {
    // Empty strings
    const val emptyString = ""
    /**
     * emptyString, emptyText and emptyLabel are separate constants with equal values, so editing
     * one leaves the others unchanged.
     */
    const val emptyText = ""
    const val emptyLabel = ""
    
    // Status strings
    const val successStatus = "Success"
    const val enabledStatus = "Enabled"
    
    // Parameter names and keys
    const val thisParamName = "<this>"
    const val parameterValueKey = "parameterValue"
    const val possibleFormatsKey = "POSSIBLE_FORMATS"
    const val urlKey = "url"
    const val videoEventsOwnerKey = "videoEventsOwner"
    
    // Country codes
    const val countryCodeJapan = "JP"
    
    // Compatibility and error messages
    const val sdkAdapterVersionMismatch = "Mismatched SDK/Adapter Versions"
    /**
     * Begins with a comma and a space, so it only reads correctly when it follows earlier text.
     */
    const val minorVersionSeparator = ", minor="
    const val appCompatInstalledMessage = "AppCompat has already installed itself into the Window"
    
    // Context and component names
    const val contextKey = "context"
    const val postThreadName = "PostThread"
    const val interstitialFinderName = "InterstitialFinder"
    
    // Ad error messages
    const val appOpenPlacementError = "Failed to load app open ad from Liftoff Monetize. Missing or Invalid Placement ID configured for this ad source instance in the AdMob or Ad Manager UI."
    
    // Network and system constants
    const val semaphoreMaxSpinCyclesKey = "kotlinx.coroutines.semaphore.maxSpinCycles"
    const val authIdKey = "authId"
    const val webviewSeparator = ",   webview="
    /**
     * Opens a parenthesis that this constant does not close.
     */
    const val invalidValuePrefix = "Invalid(value="
    const val unknownMobileSubtype = "UNKNOWN_MOBILE_SUBTYPE"
    const val wifiNetworkType = "WIFI"
    
    // Domains and keys
    const val singularDomain = ".singular.com"
    const val pkgVerKey = "pkg_ver"
    
    // Error messages
    const val resumeBeforeInvokeError = "call to 'resume' before 'invoke' with coroutine"
    /**
     * Same text as resumeBeforeInvokeError, but kept as a separate constant, so edits do not carry
     * over between them.
     */
    const val resumeBeforeInvokeMessage = "call to 'resume' before 'invoke' with coroutine"
    const val paneTitleMergeMessage = "merge function called on unmergeable property PaneTitle."
    
    // Class names
    const val webActivityClassName = "com.obvenor.drama.activity.WebActivity"
    
    // Javascript
    const val javascriptName = "javascript"
    
    const val yesValue = "y"
    
    // Event keys and log messages
    const val downloadCancelledMessage = "Download is cancelled"
    const val ext1Key = "ext1"
    const val facebookLaunchSourceKey = "fb_mobile_launch_source"
    const val facebookLoginStartEvent = "fb_mobile_login_start"
    const val sobotCloseNowKey = "sobot_close_now"
    const val popTypeKey = "popType"
    /**
     * Ends with a space, like onExecutedLog, so a value appended directly stays separated.
     */
    const val onImpressionSuccessLog = "onImpressionSuccess "
    const val onExecutedLog = "onExecuted "
    const val biddingTimeoutMessage = "Bidding ad request passed allowed time"
}
