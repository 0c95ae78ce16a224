/*
 * Holds a flat set of unrelated string values as static fields: message fragments, error texts,
 * keys, names and numeric codes. Each field is a mutable var marked @JvmField, so Java and Kotlin
 * callers read and assign it directly with no getter or setter. Any assignment is seen by every
 * later reader, and nothing here synchronizes those writes.
 */
package com.google.firebase.crashlytics.internal.settings.Uwpc

object BhtxsSUhq {
    @JvmField var WlTbFwWDw = "Unsupported matte type: Luma Inverted"
    @JvmField var EHG = "serverResponseString is null"
    @JvmField var OSRgFqmVQO = "_state"
    @JvmField var TpmmckOLT = "FlatBuffers: file identifier must be length 4"
    @JvmField var JxkuemMiA = "Attempting to timeout pending task "

    @JvmField var MSNGZdzauBj = "image_url"
    /**
     * Holds only a leading space and an opening parenthesis, so it is a fragment rather than a
     * whole message.
     */
    @JvmField var mnPlTC = " ("
    @JvmField var IiJYPc = "<this>"
    @JvmField var utUKFEhBLsYUs =
        "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.AdWebViewScreen (AdWebViewRenderer.kt:111)"
    @JvmField var rNtCVqUX = "measurables"
    @JvmField var qRrswnOZgUnPj = "Failure to write GPS availability to DB"
    @JvmField var wcHw = "getCurrentPosition"
    @JvmField var sXNFCDYqrM = "data"
    @JvmField var aYXIUaU = "TemplateSettings(normalReplacements="
    /**
     * The escaped backslash stores a backslash before a plus sign, which as a regular expression
     * matches a literal plus.
     */
    @JvmField var TkniZYN = "\\+"
    @JvmField var ZrqbdjyWsXUZi = "NOT_MODIFIED"
    @JvmField var BIdYA = "getReportEventViewTime()J"
    @JvmField var awzp = "1000: loadAd failed: "
    /**
     * The escaped dollar signs stop Kotlin from reading them as string templates, so the text is
     * stored exactly as written.
     */
    @JvmField var VIpexjR = "\$this\$DisposableEffect"
    @JvmField var yQUcQfdvMZc = "errorstr"
    @JvmField var sXdinhJZiLhIiCN = "plugin"
    @JvmField var iWEeLQMiKuGVJm = "failed"
    /**
     * Same text as IiJYPc but a separate field, so assigning one leaves the other unchanged.
     */
    @JvmField var tQUUegc = "<this>"
    @JvmField var OgdbHLYRrgZnyA = "placementBlock"
    @JvmField var OAUDzgmWmcE = "BidReplaceCampaignDao"
    @JvmField var yAtFZ = "C"
    @JvmField var whcBRIxibALQLWE = "fontWeight"
    @JvmField var DkbcZ = ""
    @JvmField var ezzBdkv = "dependsOn"
    @JvmField var CjBBCXeXooNYeKx = "RedeemSuccessClick"
    @JvmField var QxCNDVhocl = ""
    @JvmField var FAeAolg = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var ugVtnPCrViALbu = "SOCKET_TIMEOUT"
    @JvmField var SeSHyqoYvXhV = "af_referrer_name"
    @JvmField var iEcrEu = "log"
    @JvmField var lnFrkznlQqj = ""
    @JvmField var SWW = "8194"
    @JvmField var EnuUIbb = "pm"
    @JvmField var udLThUVPxqParq = "Amazon"
    @JvmField var cbyCCr = "INITIALIZING"
    @JvmField var iOjEAyJQ = ", that matches a name \""
    @JvmField var NcXvzL = "AFEXECUTOR"
    @JvmField var iQnkmRwtnb = "onClick"
    @JvmField var gjVPJpyO = "key"
    @JvmField var ouV = "event"
    @JvmField var BbEDi = "2000048"
    @JvmField var TQTRPClut = "FUN"
    @JvmField var mQH = "&gt;"
}
