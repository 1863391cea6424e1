/* Stand-in (stubs/) for the InMobi SDK's InMobiSdk: logs the account id and remembers it was initialised. */
package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

public class InMobiSdk {
    private static boolean initialised;

    public static void init(Context context, String accountId) {
        Log.d("InMobi", (initialised ? "init again, account=" : "init account=") + accountId);
        initialised = true;
    }
}
