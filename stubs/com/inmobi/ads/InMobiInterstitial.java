/* Stand-in (stubs/) for the InMobi SDK's InMobiInterstitial: loads only ads a test served, else reports no fill. */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.Map;

public class InMobiInterstitial {
    private static final ArrayDeque<Map.Entry<AdMetaInfo, Map<Object, Object>>> served =
            new ArrayDeque<Map.Entry<AdMetaInfo, Map<Object, Object>>>();

    private final long placementId;
    private final InterstitialAdEventListener listener;
    private Map.Entry<AdMetaInfo, Map<Object, Object>> ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public static void serve(String creativeId, Map<Object, Object> rewards) {
        served.add(new AbstractMap.SimpleEntry<AdMetaInfo, Map<Object, Object>>(new AdMetaInfo(creativeId), rewards));
    }

    public void load() {
        Log.d("InMobi", "load placement=" + placementId);
        // The served ad is taken now; it counts as ready once the callbacks run.
        final Map.Entry<AdMetaInfo, Map<Object, Object>> ad = served.poll();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    ready = ad;
                    listener.onAdFetchSuccessful(InMobiInterstitial.this, ad.getKey());
                    listener.onAdLoadSucceeded(InMobiInterstitial.this, ad.getKey());
                } else {
                    InMobiAdRequestStatus status = new InMobiAdRequestStatus(
                            InMobiAdRequestStatus.StatusCode.NO_FILL, "No ad available for placement " + placementId);
                    listener.onAdFetchFailed(InMobiInterstitial.this, status);
                    listener.onAdLoadFailed(InMobiInterstitial.this, status);
                }
            }
        });
    }

    public boolean isReady() {
        return ready != null;
    }

    public void show() {
        if (ready == null) {
            listener.onAdDisplayFailed(this);
            return;
        }
        Map.Entry<AdMetaInfo, Map<Object, Object>> ad = ready;
        ready = null;
        // Every display callback runs at once inside show, ending with onAdDismissed; in the
        // InMobi SDK the ad stays on screen and onAdDismissed comes only when the user closes it.
        listener.onAdWillDisplay(this);
        listener.onAdDisplayed(this, ad.getKey());
        listener.onRewardsUnlocked(this, ad.getValue());
        listener.onAdDismissed(this);
    }
}
