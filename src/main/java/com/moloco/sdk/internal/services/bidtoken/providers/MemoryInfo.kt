package com.moloco.sdk.internal.services.bidtoken.providers

/**
 * The device memory signal of a ClientSignals snapshot.
 */
internal class MemoryInfo
