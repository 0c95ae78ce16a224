/*
 * Initialises the ad SDK, then suspends the caller for delayMills milliseconds.
 */
package com.obvenor.drama.viewmodel

import com.obvenor.drama.utils.ad.AdHelper
import kotlinx.coroutines.delay

suspend fun MainVM.nativeAdLooper(delayMills: Long) {
        AdHelper.initSdk()
        delay(delayMills)
}
