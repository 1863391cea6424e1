/*
 * Receives InMobi interstitial lifecycle events for one InMobiMannage and logs each of them. Load
 * failure, display start and reward unlock are passed on as result codes through
 * AdvMannage.AdvResult. A successful load either shows the ad at once or clears the static show
 * request held in InMobiMannage. Unlocking a reward first starts loading the next ad and then
 * reports success. The remaining callbacks only log.
 */
package com.belrato.google;

import android.util.Log;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

class InMobiInterstitialListener extends InterstitialAdEventListener {

    final  InMobiMannage inMobiManager;


    InMobiInterstitialListener(InMobiMannage manager)
    {
        inMobiManager = manager;
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        super.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
        Log.d(InMobiMannage.TAG, "加载广告失败"
                +" Code="+inMobiAdRequestStatus.getStatusCode()
                +"  message="+inMobiAdRequestStatus.getMessage());
           // A failed load goes to the same AdvResult channel as the other outcomes, tagged with
           // its source so the receiver can tell the networks apart.
           AdvMannage.AdvResult(AdvMannage.CODE_ADLOAD_FAILD,"inMob-onAdLoadFailed");
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
        super.onAdLoadSucceeded(inMobiInterstitial, adMetaInfo);
        Log.d(InMobiMannage.TAG, "加载广告成功"+adMetaInfo.getCreativeID());
        // Both checks must pass: isShowOrLoad applied to the stored showAdvTime, and a pending
        // show request in the static isShow flag.
        if(InMobiMannage.isShowOrLoad(InMobiMannage.showAdvTime) && InMobiMannage.isShow)
        {
            // The current isShow value is passed through, which is true on this branch.
            inMobiManager.showAds(InMobiMannage.isShow);
        }else{
            // Both statics are reset, so this loaded ad stays unshown until a new show request
            // sets them again.
            InMobiMannage.isShow = false;
            InMobiMannage.showAdvTime = 0;
        }
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        super.onAdDismissed(inMobiInterstitial);
        Log.d(InMobiMannage.TAG, "代表已被拒绝的广告");
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        super.onAdDisplayFailed(inMobiInterstitial);
        Log.d(InMobiMannage.TAG, "代表显示的广告失败,在手机上全屏播放");
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
        super.onAdDisplayed(inMobiInterstitial, adMetaInfo);
        Log.d(InMobiMannage.TAG, "代表显示的广告,在手机上全屏播放"+adMetaInfo.getCreativeID());
        AdvMannage.AdvResult(AdvMannage.CODE_STARTPLAY_AD,"InMobi-onAdDisplayed");
    }

    @Override
    public void onAdFetchFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        super.onAdFetchFailed(inMobiInterstitial, inMobiAdRequestStatus);
        // Only logged; a fetch failure is not reported to AdvMannage here, and onAdLoadFailed is
        // the path that emits the failure code.
        Log.d(InMobiMannage.TAG, "响应广告请求失败,注意：这不是表示该广告仍可以显示");
    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
        super.onAdWillDisplay(inMobiInterstitial);
        Log.d(InMobiMannage.TAG, "代表将显示的广告");
    }

    @Override
    public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        super.onRewardsUnlocked(inMobiInterstitial, map);
        Log.d(InMobiMannage.TAG, "表示已解锁奖励,可以领取广告奖励");

        // The next ad starts loading before the reward is reported, so a fresh ad is already
        // requested while the reward is handled.
        inMobiManager.loadRewardedVideoAd();

        AdvMannage.AdvResult(AdvMannage.CODE_SUCCESS_REWARD,"inMob-onRewardsUnlocked");

    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
        super.onUserLeftApplication(inMobiInterstitial);
        Log.d(InMobiMannage.TAG, "表示用户与广告互动可能会退出应用程序");
    }

    @Override
    public void onAdFetchSuccessful(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
        super.onAdFetchSuccessful(inMobiInterstitial, adMetaInfo);
        // Only logged; whether the ad is shown is decided in onAdLoadSucceeded.
        Log.d(InMobiMannage.TAG, "响应广告请求成功,注意：这不是表示该广告仍可以显示");
    }

    @Override
    public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        super.onAdClicked(inMobiInterstitial, map);
        Log.d(InMobiMannage.TAG, "代表用户点击过的广告");
    }
}
