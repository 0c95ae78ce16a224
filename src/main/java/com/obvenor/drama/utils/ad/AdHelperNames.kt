package com.obvenor.drama.utils.ad

/**
 * AdHelper names the two rewarded-ad managers by these names: AppLovin MAX (slots A and B) and
 * AdMob (first and second slot).
 */
typealias MaxHelper = RewardedAdManager
typealias AdMobHelper = AdmobRewardedAdManager
