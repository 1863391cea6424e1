/*
 * Stores small values in two private SharedPreferences files: "Apptag" holds ints through saveInt
 * and getSavedVersion, and "deviceInfo" holds strings. Methods without a Context argument get one
 * from Cocos2dxActivity.getContext(), so they depend on that context being set. Every write uses
 * commit(), which writes synchronously on the calling thread, and its result is ignored.
 */
package com.calvotor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Utils {
    public static String logTag = "SAVETAG";
    public static String versionPrefsName = "Apptag";
    public static String deviceInfoPrefsName = "deviceInfo";

    public static void saveInt(Context ctx, String key, int value) {
        SharedPreferences settings = ctx.getSharedPreferences(
                versionPrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getSavedVersion(Context ctx, String key) {
        Log.d(logTag, "保存版本" + key);
        SharedPreferences settings = ctx.getSharedPreferences(versionPrefsName, Context.MODE_PRIVATE);
        // A key that was never saved reads as 0.
        return settings.getInt(key, 0);
    }


    public static void saveUserId(String userId) {
        // Uses the Cocos2d-x activity context instead of a passed one.
        SharedPreferences settings = Cocos2dxActivity.getContext().getSharedPreferences(
                deviceInfoPrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("userId", userId);
        editor.commit();
    }


    public static void saveFcmToken(String userFcmToken) {
        SharedPreferences settings = Cocos2dxActivity.getContext().getSharedPreferences(
                deviceInfoPrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("FCM_TOKEN", userFcmToken);
        editor.commit();
    }


    /**
     * Writes into the same "deviceInfo" file as userId, FCM_TOKEN and FCM_ID, so passing one of
     * those keys overwrites that value.
     */
    public static void saveString(Context ctx, String key, String value) {
        SharedPreferences settings = ctx.getSharedPreferences(
                deviceInfoPrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getFcmToken() {
        Log.d(logTag, "保存版本" + "FCM_TOKEN");
        SharedPreferences settings = Cocos2dxActivity.getContext().getSharedPreferences(deviceInfoPrefsName, Context.MODE_PRIVATE);
        // Returns null until saveFcmToken has stored a value.
        return settings.getString("FCM_TOKEN", null);
    }


    public static String getString(Context ctx, String key) {
        Log.d(logTag, "保存版本" + key);
        SharedPreferences settings = ctx.getSharedPreferences(deviceInfoPrefsName, Context.MODE_PRIVATE);
        // Reads the same file that saveString writes, and returns null for an absent key.
        return settings.getString(key, null);
    }


    public static void saveFcmId(String userFcmId) {
        SharedPreferences settings = Cocos2dxActivity.getContext().getSharedPreferences(
                deviceInfoPrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("FCM_ID", userFcmId);
        editor.commit();
    }

    public static String getFcmId() {
        Log.d(logTag, "保存版本" + "FCM_ID");
        SharedPreferences settings = Cocos2dxActivity.getContext().getSharedPreferences(deviceInfoPrefsName, Context.MODE_PRIVATE);
        // Null until saveFcmId has stored a value.
        return settings.getString("FCM_ID", null);
    }

    public static class LOCALNOTIFYPUSH {

    }

    public static class FCMEVENT {
        /**
         * Static, so it lives for the process and starts at 0 on each launch.
         */
        public static long eventTime = 0;
    }
}
