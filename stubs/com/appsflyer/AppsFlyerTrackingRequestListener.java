/* Stand-in (stubs/) for the AppsFlyer SDK's AppsFlyerTrackingRequestListener: the outcome of one tracked event. */
package com.appsflyer;

public interface AppsFlyerTrackingRequestListener {
    void onTrackingRequestSuccess();

    void onTrackingRequestFailure(String errorMessage);
}
