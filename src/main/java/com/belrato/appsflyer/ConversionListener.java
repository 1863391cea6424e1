/*
 * Receives the attribution callbacks registered with the SDK in initAppsFlayer and only writes
 * them to the log under the shared tag, changing no state.
 */
package com.belrato.appsflyer;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

class ConversionListener implements AppsFlyerConversionListener {
    final AppsFlyerMannage manager;

    ConversionListener(AppsFlyerMannage manager) {
        this.manager = manager;
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        // Each attribute is logged on its own line as name = value, and an empty map logs nothing.
        for (String attrName : conversionData.keySet())
            Log.d(AppsFlyerMannage.TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
    }

    @Override
    public void onConversionDataFail(String errorMessage) {
        // Failure callbacks log just the message text.
        Log.d(AppsFlyerMannage.TAG, "error getting conversion data: " + errorMessage);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> conversionData) {
        for (String attrName : conversionData.keySet()) {
            Log.d(AppsFlyerMannage.TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
        }

    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        Log.d(AppsFlyerMannage.TAG, "error onAttributionFailure : " + errorMessage);
    }
}
