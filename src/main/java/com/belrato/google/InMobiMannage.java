package com.belrato.google;

import android.util.Log;

import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import org.cocos2dx.javascript.AppActivity;

/**
 * InMobi rewarded interstitial, asked when AdMob has no video. A show that finds no ready ad
 * is remembered, and honoured if the ad loads soon enough after it.
 */
public class InMobiMannage {
    public static String TAG = "InMobi";
    private static String ACCOUNT_ID = "YOUR_INMOBI_ACCOUNT_ID";
    private static long PLACEMENT_ID = 0L;
    /** How long a show request waits for its ad, in milliseconds. */
    private static final long SHOW_WAIT = 30000;
    public static InMobiMannage manager;
    public static boolean isShow = false;
    public static long showAdvTime = 0;
    private final InMobiInterstitial interstitialAd;

    public InMobiMannage(AppActivity act) {
        manager = this;
        InMobiSdk.init(act, ACCOUNT_ID);
        interstitialAd = new InMobiInterstitial(act, PLACEMENT_ID, new InMobiInterstitialListener(this));
    }

    public static boolean isShowOrLoad(long showAdvTime) {
        return System.currentTimeMillis() - showAdvTime < SHOW_WAIT;
    }

    public void showAds(boolean show) {
        if (interstitialAd.isReady()) {
            Log.d(TAG, "播放广告");
            isShow = false;
            showAdvTime = 0;
            interstitialAd.show();
        } else {
            Log.d(TAG, "广告未准备好, 加载后播放");
            isShow = show;
            showAdvTime = System.currentTimeMillis();
            loadRewardedVideoAd();
        }
    }

    public void loadRewardedVideoAd() {
        Log.d(TAG, "加载广告");
        interstitialAd.load();
    }
}
