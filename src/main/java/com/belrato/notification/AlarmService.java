/*
 * Started service that posts one notification for each start command. It rebuilds the NotifyObject
 * from the KEY_NOTIFY extra, passes it to NotificationUtil, and then stops itself for that start
 * id. A missing or blank extra skips straight to the stop.
 */
package com.belrato.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

public class AlarmService extends Service {
    public AlarmService() {
        Log.d("LOCALNOTIFYPUSH","收到本地推送服务 = AlarmService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("LOCALNOTIFYPUSH","收到本地推送服务 = onBind");
        // Returning null means clients cannot bind; the service is used only through start
        // commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("LOCALNOTIFYPUSH","收到本地推送服务 = onCreate");
    }

    @Override
    public void onDestroy() {
        Log.d("LOCALNOTIFYPUSH","收到本地推送服务 = onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("LOCALNOTIFYPUSH","收到本地推送服务 = "+startId);
        // a sticky restart delivers a null intent
        String objS = intent != null ? intent.getStringExtra("KEY_NOTIFY") : null;
        // A blank payload counts as missing, because it cannot be deserialized.
        if(objS ==null || objS.trim().length() == 0){
            // stopSelf with the start id stops the service only if no newer start command has
            // arrived since, so a pending request is not cut short.
            stopSelf(startId);
            return super.onStartCommand(intent, flags, startId);
        }
        try {
            NotificationUtil.notifyByAlarmByReceiver(this,NotifyObject.from(objS));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The notification is posted; nothing is left for the service to do.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
