package com.belrato.google;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

/**
 * The rewarded ads' face to the scripts: shows a video and reports each outcome as a
 * cc.vv.utils.advResult({code:..,msg:'..'}) call through act.handler.
 */
public class AdvMannage {
    public static String TAG = "AdvMannage";
    public static final int CODE_ADLOAD_FAILD = 101;
    public static final int CODE_STARTPLAY_AD = 102;
    public static final int CODE_SUCCESS_REWARD = 200;

    /** The scripts' call: AdMob's video when one is loaded, else InMobi's. */
    public static void showRewardedVideo() {
        adsMannager.act.runOnUiThread(() -> {
            if (adsMannager.mRewardedVideoAd != null && adsMannager.mRewardedVideoAd.isLoaded()) {
                Log.d(TAG, "播放 AdMob 激励视频");
                adsMannager.mRewardedVideoAd.show();
            } else {
                Log.d(TAG, "AdMob 没有广告, 使用 InMobi");
                InMobiMannage.manager.showAds(true);
            }
        });
    }

    public static void AdvResult(int code, String msg) {
        Log.d(TAG, "广告结果 code=" + code + " msg=" + msg);
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("FUN", "cc.vv.utils.advResult({code:" + code + ",msg:'" + msg + "'})");
        message.what = 100;
        message.setData(bundle);
        adsMannager.act.handler.sendMessage(message);
    }
}
