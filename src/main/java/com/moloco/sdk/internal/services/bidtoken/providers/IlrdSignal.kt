package com.moloco.sdk.internal.services.bidtoken.providers

// Model for the ILRD signals
internal data class IlrdSignal(
    val sessionId: String,
    val sessionStartTs: Long,
    val lastImpressionTs: Long,
    val bannerImpressionCount: Int,
    val mrecImpressionCount: Int,
    val nativeImpressionCount: Int,
    val interstitialImpressionCount: Int,
    val rewardedImpressionCount: Int,
) {

    // Returns true if the session ID is not empty
    fun hasSessionId(): Boolean {
        // Only emptiness is checked, so a session ID made of spaces still counts as present.
        return sessionId.isNotEmpty()
    }
}
