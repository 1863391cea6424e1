/* Stand-in (stubs/) for Firebase Analytics' FirebaseAnalytics: logs each event, user id and user property instead of sending them. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder("logEvent ").append(name);
        // The real API accepts a null Bundle for an event without parameters.
        if (params != null) {
            for (String key : params.keySet()) {
                line.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.d(TAG, line.toString());
    }

    public void setUserId(String id) {
        Log.d(TAG, "setUserId " + id);
    }

    public void setUserProperty(String name, String value) {
        Log.d(TAG, "setUserProperty " + name + "=" + value);
    }
}
