/*
 * Holds a fixed set of string literals as fields of one object, with no logic of its own. Each is
 * a @JvmField var inside an object, so it compiles to a public static field. Java reads it as
 * QvaG.name with no getter, and any caller may reassign it, which changes the value for every
 * later reader in the process.
 */
package androidx.databinding.adapters.Lx

/** Shared string constants. */
object QvaG {
    /**
     * The value begins with a space, so it can be appended straight after other text and still
     * read as a separate word.
     */
    @JvmField var ASVwwKarQhI = " week"

    @JvmField var AeFFw = "Cp1256"

    @JvmField var AiQAtNC = "StoreForYouFragment"

    @JvmField var BmBZzAHPfmaG = "google.priority"

    @JvmField var DUrZBntUD = "gads:system_health:anr_polling_millis"

    @JvmField var HiZWH = "audio"

    @JvmField var QpZGIcQdHyGitu = "third_party_ad_placement_id"

    @JvmField var RdADQoJlVP = "com.supersonicads"

    @JvmField var RkObWp = "+"

    @JvmField var RwBpQsG = "Cookie"

    @JvmField var VnMVvJ = "appkey"

    @JvmField var WVC =
        "com.google.android.gms.ads.internal.mediation.client.INativeContentAdMapper"

    @JvmField var YWCNpjgojtWUro = "gh_path"

    @JvmField var GjTOCSJ = "com.google.ads.mediation.moloco"

    @JvmField var DgJqFHjnA = "This mutex is not locked"

    @JvmField var GUHESh = "vmhd"
    @JvmField var GfmTY = "subs"

    @JvmField var ISE =
        "com.facebook.TokenCachingStrategy.ExpiredPermissions"

    @JvmField var JFJc = "output"
    @JvmField var JxRexWzAZ = "sessionPhaseAndFaqIdRespVos"

    @JvmField var MkzJrGNKMDWm = "appsflyer_preinstall"

    @JvmField var OlXHFzZgmu = "baseAd"

    @JvmField var QOdVjUWzO = "<set-?>"

    @JvmField var IwBpIIdMI = " "

    @JvmField var bRM = "Timestamp"
    @JvmField var fcbggqeWBRWX = "Format"

    @JvmField var rBueejALiLDniQ = "creator_code"
    @JvmField var tIJjbOQzbGZCqF = "action_remind_info_zhuanrengong"

    @JvmField var vFJynuEWeh = "SceneRenderer"

    @JvmField var nnknwXCe = "uri"

    @JvmField var cbMRMZFEEiq = "colorFilter"

    @JvmField var cAVgeMKCAJtzS = ""

    @JvmField var oQj = "ext1"

    @JvmField var mOhiVWqhbfZCMl = "cuid"

    @JvmField var XFLNvLWsknJ = ", ttl="

    @JvmField var nPrGmK = "MultiDex"
    @JvmField var jTQuMgMuMUY = "GmsCore_OpenSSL"

    @JvmField var bQcxgrV = "FirebaseRemoteConfig"

    @JvmField var jVB = "com.mintegral.msdk"

    /**
     * This is a JVM method descriptor: the name, the parameter type in parentheses, and V for a
     * void return. The backslash before each dollar sign stops Kotlin string templating, so the
     * literal keeps the dollar signs of nested class names.
     */
    @JvmField var yYVjDEIJsvDQuz =
        "onButtonRendered(Lcom/moloco/sdk/xenoss/sdkdevkit/android/core/services/CustomUserEventBuilderService\$UserInteraction\$Button;)V"

    @JvmField var wgEnrmZwfuCw = ", thirdPartyAuthCallerId=null}"

    @JvmField var fqdGQuZiRNKqFhF = "Z12_PRO"

    @JvmField var qylyaEqwo = ", current value: "
    @JvmField var offBeCivI = "#007 Could not call remote method."
    @JvmField var kGkujAHZOanfJt = "3010"

    @JvmField var FVoN = "work_spec_id"

    /**
     * This field and the next hold identical text, but they are separate fields, so reassigning
     * one leaves the other unchanged.
     */
    @JvmField var hKZAMRYFM = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var pjICDuVvBi =
        "call to 'resume' before 'invoke' with coroutine"

    @JvmField var bRHvGntMFCYG = ".toc"

    @JvmField var zJOyEHSpiJJYGzK = "isFinish"
}
