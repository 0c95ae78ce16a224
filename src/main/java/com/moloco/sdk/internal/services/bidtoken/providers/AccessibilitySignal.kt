package com.moloco.sdk.internal.services.bidtoken.providers

/**
 * The accessibility signal of a ClientSignals snapshot.
 */
internal class AccessibilitySignal
