/*
 * Callback attached to each trackEvent call in AppsFlyerEvent. It logs whether the request
 * succeeded or failed and does not log the failure message.
 */
package com.belrato.appsflyer;

import android.util.Log;

import com.appsflyer.AppsFlyerTrackingRequestListener;

final class TrackingRequestListener implements AppsFlyerTrackingRequestListener {
    @Override
    public void onTrackingRequestSuccess() {
        Log.d(AppsFlyerMannage.TAG, "AppsFlyer 统计成功");
    }

    @Override
    public void onTrackingRequestFailure(String errorMessage) {
        Log.d(AppsFlyerMannage.TAG, "AppsFlyer 统计失败");
    }
}
