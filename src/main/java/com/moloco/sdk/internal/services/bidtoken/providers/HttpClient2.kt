package com.moloco.sdk.internal.services.bidtoken.providers

/**
 * The device signal of a ClientSignals snapshot (field deviceSignal).
 */
internal class HttpClient2
