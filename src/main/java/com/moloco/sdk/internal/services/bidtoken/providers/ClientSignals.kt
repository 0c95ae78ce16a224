/*
 * Groups SDK initialization state, privacy settings, memory and app-directory data, and several
 * signal objects into one immutable value.
 */
package com.moloco.sdk.internal.services.bidtoken.providers

import com.moloco.sdk.internal.services.ToastUtil
import com.moloco.sdk.publisher.privacy.MolocoPrivacy

/**
 * As a data class, it gets equality, copy and toString generated from these eleven properties.
 */
internal data class ClientSignals(
    val sdkInitialized: Boolean,
    val privacySettings: MolocoPrivacy.PrivacySettings,
    val memoryInfo: MemoryInfo,
    val appDirInfo: AppDirInfo,
    val networkInfoSignal: AdSpec,
    val batteryInfoSignal: BatteryInfoSignal,
    val adDataSignal: ToastUtil,
    val deviceSignal: HttpClient2,
    val audioSignal: ShareManager,
    val accessibilitySignal: AccessibilitySignal,
    val ilrdSignal: IlrdSignal,
)
