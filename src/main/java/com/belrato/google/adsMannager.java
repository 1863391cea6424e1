/*
 * Runs the AdMob rewarded video. The constructor stores the activity in the static act and starts
 * MobileAds with AdsInitListener. The listener callbacks turn a failed load, a start and a reward
 * into AdvMannage.AdvResult codes 101, 102 and 200. A close starts the next load, so a fresh video
 * is requested after each one is watched.
 */
package com.belrato.google;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.cocos2dx.javascript.AppActivity;

/**
 * AdMob rewarded video. MobileAds calls AdsInitListener when ready, which makes the ad and loads
 * the first one; each outcome goes to the scripts through AdvMannage.AdvResult.
 */
public class adsMannager implements RewardedVideoAdListener {
    /**
     * Static so that AdvMannage can reach act.handler and act.runOnUiThread without a reference.
     * It is null until an adsMannager has been constructed.
     */
    public static AppActivity act;
    public static String adsTag = "AdMob";
    /**
     * Not assigned in this class. AdvMannage.showRewardedVideo checks it for null and isLoaded
     * before showing, and otherwise turns to InMobi.
     */
    public static RewardedVideoAd mRewardedVideoAd;
    private static String AD_UNIT_ID = "YOUR_ADMOB_REWARDED_UNIT_ID";

    public static void LogTips(String tag, String msg) {
        Log.i(tag, msg);
    }

    public adsMannager(AppActivity act) {
        adsMannager.act = act;
        MobileAds.initialize(act, new AdsInitListener(this, true));
    }

    /**
     * Needs mRewardedVideoAd to be set already. onRewardedVideoAdClosed calls it again after every
     * watched video.
     */
    public void loadRewardedVideoAd() {
        LogTips(adsTag, "加载激励视频");
        mRewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        LogTips(adsTag, "激励视频加载成功");
    }

    /**
     * Reports 101 to the scripts at once, even when no show was asked for. AdvMannageTest expects
     * exactly this single 101 when nothing is served.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        LogTips(adsTag, "激励视频加载失败 " + errorCode);
        AdvMannage.AdvResult(AdvMannage.CODE_ADLOAD_FAILD, "AdMob-onRewardedVideoAdFailedToLoad");
    }

    @Override
    public void onRewardedVideoStarted() {
        AdvMannage.AdvResult(AdvMannage.CODE_STARTPLAY_AD, "AdMob-onRewardedVideoStarted");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Only the reward's type and amount are logged; the scripts get just code 200 and a fixed
        // message.
        LogTips(adsTag, "获得奖励 " + rewardItem.getType() + " " + rewardItem.getAmount());
        AdvMannage.AdvResult(AdvMannage.CODE_SUCCESS_REWARD, "AdMob-onRewarded");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Loads the next video as soon as one is closed.
        loadRewardedVideoAd();
    }
}
