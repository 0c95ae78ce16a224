/*
 * Holds a set of string values as fields of a single object. Each field is a mutable var annotated
 * with @JvmField, so Java code reads and writes it as a plain static field with no getter or
 * setter. Any assignment changes the value seen by every reader in the process.
 */
package com.mbridge.msdk.dycreator.bridge.eoqs

/**
 * As a Kotlin object, there is exactly one instance, created lazily when the class is first
 * accessed.
 */
object ScoPsjl {
    /**
     * Since these are vars, a value can be replaced at runtime, and nothing here restores the
     * initial text.
     */
    @JvmField var aVSVykgvJfY: String = ""
    /**
     * The escape sequence makes this a single newline character.
     */
    @JvmField var RPiW: String = "\n"
    @JvmField var toxfEFSZG: String = "-"
    /**
     * The escaped quote puts a literal double-quote character at the start of this value.
     */
    @JvmField var ZuFNDhuakRdJIc: String = "\" is not a message value field."
    @JvmField var pctomOhNhSkuGg: String = "Builder(context="
    @JvmField var AbLBuPywyxaq: String = "Display Hint cannot be longer than 80 characters"
    @JvmField var bLoXKXv: String = "value"
    @JvmField var CWSUTDaUIEhbb: String = "rangeTmpFile"
    @JvmField var rtlzFcsk: String = "dalvik.vm.isa.arm64.variant"
    @JvmField var PIuWVyLOs: String = "MRAID_JS_COPY_FAILED"
    @JvmField var kjv: String = "t"
    @JvmField var nXBhS: String = ""
    @JvmField var CnErFlq: String = "Skip jump into the IFD since it has already been read: IfdType "
    @JvmField var BDeiEdRmiTm: String = "scene_id"
    @JvmField var qnpCwYkGwf: String = "android.bigText"
    @JvmField var VsvbtYyGP: String = "sendWithEvent - got null context. skipping event/launch."
    @JvmField var bDsFMCo: String = "onPositioned"
    @JvmField var PONqMtwmxOjHI: String = "rawResponse should not be successful response"
    /**
     * This is one long literal; its text is stored exactly as written.
     */
    @JvmField var VdAvBUdvGQKSOZU: String = "null cannot be cast to non-null type kotlin.coroutines.Continuation<T of io.ktor.utils.io.internal.CancellableReusableContinuation>"
    @JvmField var ThZFgBeIYkovO: String = "zzf"
    @JvmField var qPhBvpOh: String = "recommendedIndex"
    @JvmField var RefYnoszAs: String = "zzg"
    @JvmField var HJkpOxlKnjix: String = "method toArray(T[] a) not supported"
    @JvmField var gEqesEPDrKSTns: String = "orientation"
    @JvmField var jvsUsz: String = "adcycle_id"
    @JvmField var cICCBHzutEj: String = "down"
    @JvmField var gImoK: String = " with placement id: "
    @JvmField var gyXNIcrBTJoS: String = "reason"
    /**
     * This value is a single-character string, not a Char.
     */
    @JvmField var UWtUbPxpI: String = "["
    @JvmField var RbDKAcbnFXcPm: String = "T?"
    @JvmField var KJGSOqMKURc: String = "DEBUG_ONLY"
    @JvmField var ZIjiZBrupjGWddx: String = "LA"
    @JvmField var yaRbVJ: String = ""
    @JvmField var ndaDHsCZtQUy: String = "click_duration"
    @JvmField var KyQOBKu: String = ", modes="
    @JvmField var YTqLOfDMs: String = "Size_728x90"
    @JvmField var MdqSTTWexjP: String = "pause"
    @JvmField var RHTUMnRMt: String = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var IJlRohROPOuxlZ: String = "com.google.android.gms.ads"
    @JvmField var SavjAfqWXRBbvV: String = "EVENT_NAME_ON_THIRD_QUARTILE"
    @JvmField var IRaF: String = "coinUpgradeMembershipsClickShow"
    @JvmField var IvtlV: String = "user_age_range"
    @JvmField var MBWZmdLMSyugJjn: String = "operationName"
    @JvmField var YAdMvh: String = "webviewshow"
    @JvmField var ULPsjSdLqolk: String = "adapter_class"
    @JvmField var GZfOJPfQs: String = "Length mismatch: "
}
