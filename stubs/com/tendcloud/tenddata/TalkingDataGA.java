/* Stand-in (stubs/) for the TalkingData SDK's TalkingDataGA: writes init and custom events to the log. */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
    public static void init(Context context, String appId, String channelId) {
        Log.d("TalkingDataGA", "init appId=" + appId + " channelId=" + channelId + " app=" + context.getPackageName());
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        Log.d("TalkingDataGA", "onEvent " + eventId + " data=" + eventData);
    }
}
