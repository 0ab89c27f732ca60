// Stand-in for the Google Mobile Ads SDK (not served here): no ad network can be reached, so every load fails.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
            RewardedAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError("Rewarded ad not loaded: no ad network here."));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
    }
}
