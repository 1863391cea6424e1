/* Stand-in (stubs/) for the Facebook SDK's FacebookSdk: keeps the application context given at initialisation. */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        Log.i("FacebookSdk", "initialized for " + applicationContext.getPackageName());
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
