// Stand-in for Google Mobile Ads' RewardedAd. No ad server is reachable, so every load fails with a
// network error and no ad is ever handed out, unless a test's own call (setRewardForTest) has ads
// load; such an ad, when shown, is watched to the end and earns its reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {
    private static boolean rewardForTest;

    /** For tests: whether loads from now on hand out an ad that rewards its viewer (false: they fail). */
    public static void setRewardForTest(boolean reward) {
        rewardForTest = reward;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        if (!rewardForTest) {
            callback.onAdFailedToLoad(new LoadAdError("Network error: no ad server reachable for " + adUnitId));
            return;
        }
        callback.onAdLoaded(new RewardedAd() {
            private FullScreenContentCallback contentCallback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                contentCallback = callback;
            }

            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
                contentCallback.onAdShowedFullScreenContent();
                listener.onUserEarnedReward(new RewardItem() {});
                contentCallback.onAdDismissedFullScreenContent();
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
