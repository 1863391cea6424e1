/* Stand-in (stubs/) for the Google Mobile Ads SDK's RewardedVideoAd: loads only ads a test served, else reports no fill. */
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayDeque;

public class RewardedVideoAd {
    private static final ArrayDeque<RewardItem> served = new ArrayDeque<RewardItem>();

    private RewardedVideoAdListener listener;
    private RewardItem loaded;

    public static void serve(RewardItem reward) {
        served.add(reward);
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        Log.d("Ads", "loadAd " + adUnitId);
        // The served ad is taken now; it counts as loaded once the callback runs.
        final RewardItem ad = served.poll();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    loaded = ad;
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded != null;
    }

    public void show() {
        if (loaded == null) {
            Log.w("Ads", "show: no rewarded video ad is loaded");
            return;
        }
        RewardItem reward = loaded;
        loaded = null;
        listener.onRewardedVideoStarted();
        listener.onRewarded(reward);
        listener.onRewardedVideoAdClosed();
    }
}
