/*
 * Handles the alarm broadcast. Only the TIMER_ACTION_TICK action is acted on: it rebuilds the
 * NotifyObject serialized in the KEY_NOTIFY extra and hands it, with the context, to
 * NotificationUtil to post. Deserialization errors are only printed, so a bad payload posts
 * nothing.
 */
package com.belrato.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("LOCALNOTIFYPUSH","收到本地推送广播");
        //当收到消息时调用
        String action = intent.getAction();
        if("TIMER_ACTION_TICK".equals(action)){
            String objStr = intent.getStringExtra("KEY_NOTIFY");
            try {
                NotifyObject notifyObject = NotifyObject.from(objStr);
                // A null result from deserialization posts nothing.
                if(notifyObject!=null)
                {
                    NotificationUtil.notifyByAlarmByReceiver(context,notifyObject);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
