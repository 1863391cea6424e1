/*
 * Handles the Mobile Ads SDK initialization callback: it logs each adapter's status, stores the
 * rewarded video singleton for the shared activity in adsMannager's static field, and registers
 * the manager as that ad's listener. Only when loadAfterInit is true does it then ask the manager
 * to start loading a rewarded ad.
 */
package com.belrato.google;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

class AdsInitListener implements OnInitializationCompleteListener {

    final adsMannager manager;
    final Boolean loadAfterInit;
    AdsInitListener(adsMannager mannager,Boolean loadAfterInit)
    {
        manager = mannager;
        this.loadAfterInit = loadAfterInit;
    }
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        adsMannager.LogTips(adsMannager.adsTag,"初始化广告成功 "+statusMap.toString());

        adsMannager.mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(adsMannager.act);
        // The listener is set before any load starts, so every load and reward callback for this
        // instance reaches the manager.
        adsMannager.mRewardedVideoAd.setRewardedVideoAdListener(manager);
       //判断是否需要立即加载广告
        if(loadAfterInit){
            manager.loadRewardedVideoAd();
        }

    }


}
