package com.moloco.sdk.internal.services.bidtoken.providers

/**
 * The network-info signal of a ClientSignals snapshot (field networkInfoSignal).
 */
internal class AdSpec
