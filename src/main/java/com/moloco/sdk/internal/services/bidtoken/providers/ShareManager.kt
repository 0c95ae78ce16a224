package com.moloco.sdk.internal.services.bidtoken.providers

/**
 * The audio signal of a ClientSignals snapshot (field audioSignal).
 */
internal class ShareManager
