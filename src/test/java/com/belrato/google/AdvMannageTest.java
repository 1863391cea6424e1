/*
 * Checks each path of AdvMannage.showRewardedVideo by the advResult scripts it produces. With
 * nothing served it gives a single 101. With an AdMob or InMobi ad served it gives a 102 start
 * followed by a 200 reward.
 */
package com.belrato.google;

import static com.belrato.google.AdvMannage.showRewardedVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.inmobi.ads.InMobiInterstitial;

import java.util.HashMap;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppCase;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AdvMannageTest extends AppCase {

    private static List<String> show() {
        // Keeps only the scripts this show produced. scripts() also drains the main looper, so
        // every posted result is counted.
        int before = scripts().size();
        showRewardedVideo();
        List<String> s = scripts();
        return s.subList(before, s.size());
    }

    private static void startedAndRewarded(List<String> s) {
        assertTrue(s.toString(), s.get(0).startsWith("cc.vv.utils.advResult({code:102,"));
        assertTrue(s.toString(), s.get(1).startsWith("cc.vv.utils.advResult({code:200,"));
    }

    @Test
    public void noAdReportsNoFill() {
        List<String> s = show();
        assertEquals(1, s.size());
        assertTrue(s.get(0), s.get(0).startsWith("cc.vv.utils.advResult({code:101,"));
    }

    @Test
    public void servedAdMobVideoStartsAndRewards() {
        RewardedVideoAd.serve(new RewardItem("coin", 5));
        // A new activity is built after serving because AppCase launched its activity before serve
        // was called. The new adsMannager's startup load then finds the served video.
        Robolectric.buildActivity(AppActivity.class).setup();
        startedAndRewarded(show());
    }

    @Test
    public void servedInMobiAdStartsAndRewards() {
        // No new activity is needed here: when showAds finds nothing ready, it calls load itself,
        // and that load picks up the served ad.
        InMobiInterstitial.serve("c1", new HashMap<>());
        startedAndRewarded(show());
    }
}
