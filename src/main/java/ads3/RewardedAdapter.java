/*
 * Loads and shows a Google rewarded ad for the bidding layer, following the interstitial adapter's
 * flow. ygh starts an asynchronous load; RewardedLoadCallback stores the ad, calls yiu and reports
 * success, or wraps the SDK error on failure. show attaches a FullScreenCallback and presents the
 * ad, and lo detaches the callback and drops the ad. Rewards are not forwarded: show passes a
 * listener whose reward method does nothing, so only full-screen events reach the caller.
 */
package ads3;

import bidding.AdContext;
import bidding.AdSpec;
import ads.bidding.FullscreenAdCallback;
import ads.bidding.GamAdLoadCallback;
import ads.bidding.GamRewardedAd;

import errors.AdapterError;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import io.bidmachine.AdsFormat;

public class RewardedAdapter extends GamRewardedAd {

    @Nullable
    public RewardedAd rewardedAd;

    public RewardedAdapter(@NonNull AdContext context, @NonNull AdsFormat adsFormat, @NonNull AdSpec adSpec) {
        super(context, adsFormat, adSpec);
    }

    @Override
    public void show(@NonNull Activity activity, @NonNull FullscreenAdCallback callback) {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenCallback(callback));
            // RewardedAd.show takes an OnUserEarnedRewardListener, so a no-op one is supplied.
            rewardedAd.show(activity, new NoOpRewardListener());
        } else {
            // Reached when no load has succeeded yet or after lo has cleared the ad.
            callback.onAdShowFailed(AdapterError.fromMessage("InternalGAM rewarded object is null or not loaded"));
        }
    }

    @Override
    public void lo() {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd = null;
        }
    }

    @Override
    public void ygh(@NonNull Context context, @NonNull GamAdLoadCallback listener) {
        RewardedAd.load(context, OT(), AdRequests.build(ppo(), pos()), new RewardedLoadCallback(this, listener));
    }

    /**
     * Ignores every RewardItem, so reward amount and type never reach the bidding callbacks.
     */
    public static final class NoOpRewardListener implements OnUserEarnedRewardListener {

        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        }
    }

    public static final class RewardedLoadCallback extends RewardedAdLoadCallback {

        public final RewardedAdapter adapter;
        public final GamAdLoadCallback listener;

        public RewardedLoadCallback(RewardedAdapter adapter, GamAdLoadCallback listener) {
            this.adapter = adapter;
            this.listener = listener;
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            listener.onAdLoadFailed(adapter, new AdapterError(AdapterError.LOAD_FAILED, loadAdError.getCode(), loadAdError.getMessage()));
        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            // Stored first so a show started from onAdLoaded finds the ad.
            adapter.rewardedAd = rewardedAd;
            adapter.yiu();
            listener.onAdLoaded(adapter);
        }
    }
}
