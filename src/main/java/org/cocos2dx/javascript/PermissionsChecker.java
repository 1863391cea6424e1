/*
 * Requests storage and location runtime permissions through AndPermission as soon as the class is
 * constructed, after first checking Play services with its error dialog enabled. The constructor
 * stores the activity statically and immediately calls permissionCheck.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.os.Build;
import android.util.Log;

import com.yanzhenjie.permission.AndPermission;

public class PermissionsChecker {

    public static AppActivity act;
    public static String TAG = "PermissionsChecker";
    public static String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION };

    public PermissionsChecker(AppActivity act) {
        this.act = act;
        permissionCheck(act);
    }

    public void permissionCheck(AppActivity activity){
        Log.d(TAG, "开始检测权限");
        Log.d(TAG, "开始检测权限");
        Log.e("权限请求","permissionCheck");
        NativeMethod.checkGoogleService("true");
        // Below API 23 permissions are granted at install, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            AndPermission.with(activity).permission(permission).onGranted(permissions -> Log.d(TAG, "权限调用成功"+permissions.toString())).onDenied(permissions -> Log.d(TAG, "权限调用失败")).start();
        }

    }

}
