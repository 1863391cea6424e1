/* Stand-in (stubs/) for the Google Mobile Ads SDK's MobileAds: initialises nothing and reports no adapters. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.HashMap;

public class MobileAds {
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        Log.d("Ads", "initialize " + context.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus(new HashMap<String, AdapterStatus>()));
            }
        });
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Each call returns a new RewardedVideoAd here, whereas the Mobile Ads SDK hands back one
        // shared instance.
        return new RewardedVideoAd();
    }
}
