/* Stand-in (stubs/) for the AppsFlyer SDK's AppsFlyerLib: writes each call to the log and keeps a local install id. */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues,
                           AppsFlyerTrackingRequestListener listener) {
        // Nothing is sent: the event is only logged and the listener hears success at once, not
        // after a server reply.
        Log.d(TAG, "trackEvent " + eventName + " values=" + eventValues);
        if (listener != null) {
            listener.onTrackingRequestSuccess();
        }
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = prefs.getString("AF_INSTALLATION", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
            prefs.edit().putString("AF_INSTALLATION", uid).apply();
        }
        return uid;
    }

    public void setCustomerUserId(String id) {
        Log.d(TAG, "setCustomerUserId " + id);
    }

    public void setDebugLog(boolean enabled) {
        Log.d(TAG, "setDebugLog " + enabled);
    }

    public void setCollectIMEI(boolean collect) {
        Log.d(TAG, "setCollectIMEI " + collect);
    }

    public void setCollectAndroidID(boolean collect) {
        Log.d(TAG, "setCollectAndroidID " + collect);
    }

    public void setMinTimeBetweenSessions(int seconds) {
        Log.d(TAG, "setMinTimeBetweenSessions " + seconds);
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        Log.d(TAG, "init devKey=" + devKey + " listener=" + listener + " app=" + context.getPackageName());
        return this;
    }

    public void startTracking(Application application) {
        // Only logs; the stored conversion listener is never called, unlike in the SDK.
        Log.d(TAG, "startTracking app=" + application.getPackageName() + " devKey=" + devKey
                + " listener=" + conversionListener);
    }

    public void setOutOfStore(String store) {
        Log.d(TAG, "setOutOfStore " + store);
    }
}
