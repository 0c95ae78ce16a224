package com.moloco.sdk.internal.services.bidtoken.providers

/**
 * The battery signal of a ClientSignals snapshot.
 */
internal class BatteryInfoSignal
