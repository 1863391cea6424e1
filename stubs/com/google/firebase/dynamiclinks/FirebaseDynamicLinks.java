/* Stand-in (stubs/) for Firebase Dynamic Links' FirebaseDynamicLinks: reads the link from the launching intent's data Uri. */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri link = intent.getData();
        Log.d("FirebaseDynamicLinks", "getDynamicLink link=" + link);
        return new Task<>(link == null ? null : new PendingDynamicLinkData(link), null);
    }
}
