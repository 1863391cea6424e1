/*
 * Bridges the script layer to Android device and app services through static methods that all act
 * through the shared static AppActivity field act, so a NativeMethod must be constructed, or act
 * set, before any call. Identity helpers check READ_PHONE_STATE or fall back to ANDROID_ID, and
 * some return fixed "NULL-..." marker strings when nothing can be read. Clipboard copy and
 * saveImageToXc do not do the work inline: they post Message objects to act.handler. Vibration,
 * sharing, store links, notifications and data cleaning call platform or helper services directly.
 * Many methods catch their own exceptions, log them, and return a default or show a Toast.
 */
package org.cocos2dx.javascript;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.calvotor.tp.R;
import com.calvotor.utils.DataCleanManager;
import com.calvotor.utils.Utils;
import com.belrato.notification.NotificationUtil;
import com.belrato.notification.NotifyObject;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeMethod {
    /**
     * Shared by every static method. The instance constructor overwrites it, so the most recently
     * constructed NativeMethod decides which activity all calls use.
     */
    public static AppActivity act;
    public static String tipsTag="info";
    public static void LogTips(String tag,String msg){

        Log.i(tag,msg);
    }

    /**
     * Only assigns the static act. The instance holds no other state, so constructing one is how
     * the activity is wired in before any static call.
     */
    public NativeMethod(AppActivity act){
        this.act=act;
    }

    public static String getAppIdent() {
        return act.getPackageName();
    }

    public static String getChannelName() {
        // The channel comes from a packaged string resource, so its value is fixed by the build's
        // resources, not by anything at run time.
        String channel = act.getString(R.string.channel);
        LogTips(tipsTag,"渠道号"+channel);
        return channel;
    }

    public static String getModel() {
        String phoneModel = Build.MODEL;
        // Guards against a null platform value, so callers get a non-null string.
        if (phoneModel==null){
            phoneModel="unknown";
        }
        return phoneModel;
    }

    /**
     * NameNotFoundException is not caught here; callers must handle the checked Exception.
     */
    public static String getVersionName() throws Exception {
        return act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
    }


    public static String appBuild() throws Exception {
        PackageInfo pi = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
        // The integer versionCode becomes a string by concatenation, e.g. 42 gives "42".
        String buildVersion = pi.versionCode + "";
        LogTips(tipsTag,"获取的版本号"+buildVersion);
        return buildVersion;
    }


    public static String getWifi(){
        WifiManager wifi = (WifiManager) act.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfor=wifi.getConnectionInfo();

        String bssid = wifiInfor.getBSSID();//BSSID
        String ssid = wifiInfor.getSSID();//SSID
        int ip = wifiInfor.getIpAddress();//IP
        String macip = wifiInfor.getMacAddress();//MAC
        int networkId=wifiInfor.getNetworkId();
        int linkspeed=wifiInfor.getLinkSpeed();
        int rssi=wifiInfor.getRssi();
        JSONObject jsonObjectChild = null;

        try {
            // The returned JSON exposes these key names exactly as spelled, so a reader of the
            // result depends on each spelling.
            jsonObjectChild= new JSONObject();
            jsonObjectChild.put("BSSID", bssid);
            jsonObjectChild.put("SSID", ssid);
            jsonObjectChild.put("IP", ip);
            jsonObjectChild.put("MACIP", macip);
            jsonObjectChild.put("NetWorkID", networkId);
            jsonObjectChild.put("Linksprrd", linkspeed);
            jsonObjectChild.put("RSSI", rssi);

            LogTips(tipsTag,"wifi ="+jsonObjectChild.toString());
            return jsonObjectChild.toString();

        } catch (JSONException e) {
            // A JSONException yields null, so callers must handle a null string.
            return null;
        }
    }

    public static String getDeviceId() {

        Context applicationContext = act.getApplicationContext();
        PackageManager pm = applicationContext.getPackageManager();
        int permission = pm.checkPermission("android.permission.READ_PHONE_STATE", applicationContext.getPackageName());
        // If the permission is denied, the method returns a fixed marker string instead of
        // touching TelephonyManager.
        if (permission == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);

            // When the telephony id is null, falls back to the secure ANDROID_ID setting. From
            // Android 10 (29) the platform refuses it to apps like this one, so ANDROID_ID is used.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || tm.getDeviceId()==null){
                String android_id = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
                return android_id;
            }
            else {
                // Below Android 10 with a non-null id, the value is read again for the log and
                // again for the return; the +"" turns it into a String.
                Log.d("deviceId UUID", tm.getDeviceId()+"");
                return tm.getDeviceId()+"";
            }

        }else {
            LogTips("deviceId UUID","设备id获取为空");
            return "NULL-getDeviceId";
        }
    }

    /**
     * Reads nothing from the device and returns the marker unconditionally.
     */
    public static String getLineNumber() {
        return "NULL-getLine1Number";
    }


    public static String getSim() {

        Context applicationContext = act.getApplicationContext();
        PackageManager pm = applicationContext.getPackageManager();
        int permission = pm.checkPermission("android.permission.READ_PHONE_STATE", applicationContext.getPackageName());
        if (permission == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                LogTips(tipsTag,"sim"+tm.getSimSerialNumber());
                // The serial gets "cc" appended, e.g. "ABC" gives "ABCcc". A null serial gives
                // "nullcc", because string concatenation prints null as "null".
                return tm.getSimSerialNumber()+"cc";
            } catch (SecurityException e) {
                // From Android 10 only privileged apps may read the serial.
                LogTips(tipsTag,"获取sim失败");
            }
        }
        else {
            LogTips(tipsTag,"获取sim失败");
        }
        // Reached both when the permission is missing and when reading the serial throws
        // SecurityException.
        return "NULL-getSimSerialNumber";
    }

    /**
     * Returns the telephony service only when READ_PHONE_STATE is granted and null otherwise, so
     * callers must null-check.
     */
    public TelephonyManager getTm() {

        Context applicationContext = act.getApplicationContext();
        PackageManager pm = applicationContext.getPackageManager();
        int permission = pm.checkPermission("android.permission.READ_PHONE_STATE", applicationContext.getPackageName());
        if (permission == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
            LogTips(tipsTag,"获取Tm");
            return tm;
        }
        else {
            LogTips(tipsTag,"获取Tm失败");
        }
        return null;
    }


    public PackageInfo getPkinfo() throws Exception {

        return act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
    }

    /**
     * Tries the store app first, with the market: scheme pinned to its package, then any handler
     * of the https store page, then falls back to a Toast. resolveActivity is checked before each
     * startActivity, so the no-handler case takes the else branch. The catch shows the same Toast
     * if startActivity still throws. The package id is hard-coded rather than read from
     * getPackageName.
     */
    public static void gotoAppsDetails() {
        Log.d("gotoAppsDetails","Android跳转到应用市场的详细信息页面，可以用于实现应用评分或者推荐");
        try {
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse("market://details?id=" + "com.calvotor.tp"));
            localIntent.setPackage("com.android.vending");
            if (localIntent.resolveActivity(act.getPackageManager()) != null) {
                act.startActivity(localIntent);
            } else {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                urlIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+"com.calvotor.tp"));
                if (urlIntent.resolveActivity(act.getPackageManager()) != null) {
                    act.startActivity(urlIntent);
                }else {
                    Log.d("gotoAppsDetails","您的系统中没有安装应用市场,也没有浏览器");
                    Toast.makeText(act, "open google play failured.", Toast.LENGTH_LONG).show();
                }
            }
        } catch (ActivityNotFoundException e) {
            Log.d("gotoAppsDetails","打开失败");
            Toast.makeText(act, "open google play failured.", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Saves nothing itself: it posts what code 103 with the path under key "path" to act.handler.
     * Saving therefore runs on whatever thread that handler is bound to, and the code and key must
     * match the handling side.
     */
    public static void saveImageToXc(String path) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("path",path);
        message.what = 103;
        message.setData(bundle);
        act.handler.sendMessage(message);
    }

    /**
     * Opens a fixed external app's launcher activity by explicit ComponentName, in a new task. If
     * that app is not installed, startActivity throws ActivityNotFoundException, which becomes a
     * Toast with the installwx string and a false result.
     */
    public static boolean jumpWechat() {

        try {
            LogTips(tipsTag,"打开微信");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI"));
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            String installwx=act.getString(R.string.installwx);
            Toast.makeText(act,installwx, Toast.LENGTH_LONG).show();
            return false;
        }
    }


    /**
     * Returns defaultValue for null, empty or unparseable text, e.g. "250" gives 250 but "", "2.5"
     * or "abc" give the default. Values beyond the long range also give the default, because
     * parseLong throws NumberFormatException.
     */
    public static long convertToLong(String text, long defaultValue) {
        if (TextUtils.isEmpty(text)){
            return defaultValue;
        }
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void vibrate(String mseconds){
        try {
            Vibrator vibrator = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null) {
                return;
            }
            // Cancelling first makes a new call replace a running vibration instead of overlapping
            // it.
            vibrator.cancel();
            // Missing or bad input means 1000 ms, e.g. vibrate("x") vibrates for one second.
            long timeValue = convertToLong(mseconds, 1000);

            // API 26 and above need a VibrationEffect; below that, the older vibrate(long)
            // overload is used.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                vibrator.vibrate(VibrationEffect.createOneShot(timeValue, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(timeValue);
            }

        }catch (Exception e){
            Log.d("openShock","打开震动异常"+e);
        }

    }

    /**
     * Stops any vibration. A null service or any exception ends the call, with at most a log line.
     */
    public static void virateCancle(){
        try {
            Vibrator vibrator = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null) {
                return;
            }
            vibrator.cancel();
        }catch (Exception e){
            Log.d("closeShock","关闭震动异常"+e);
        }

    }

    /**
     * Uses the given context rather than act. The result is the 32-character lowercase MD5 hex of
     * the MAC address or of ANDROID_ID.
     */
    public static String generateUuid(Context context) {
        String macAddr = null;
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        macAddr = wifiInfo.getMacAddress();
        // From Android 6 apps get this placeholder or null for every device; ANDROID_ID tells
        // devices apart instead.
        if (macAddr == null || macAddr.equals("02:00:00:00:00:00")) {
            macAddr = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return stringToMD5(macAddr);
    }


    /**
     * Chooses the source by the app's own versionCode. At 29 or above it returns
     * DeviceIdUtils.getDeviceId(act). Below that it builds a UUID from Build fields and the
     * serial. Any exception leaves uuid null, which is then returned.
     */
    public static String getUUID(){
        Log.e("权限请求","getUUID");
        String uuid = null;
        try{
            PackageInfo pi = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
            String androidId = null;

            if (pi.versionCode >= 29) {
                androidId=DeviceIdUtils.getDeviceId(act);
            }
            else {
                // devIDShort is "35" followed by 13 digits, each the length modulo 10 of one Build
                // string, e.g. a BOARD of length 7 contributes "7". The result is always 15
                // characters.
                String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE
                        .length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length()
                        % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build
                        .USER.length() % 10);


                // SERIAL is read by reflection as a static field, so get takes a null instance.
                String serial = Build.class.getField("SERIAL").get(null).toString();
                if (serial!=null){
                    // The UUID takes two 32-bit hashCodes widened to long as its high and low
                    // halves, so the same Build fields and serial always give the same string.
                    androidId= new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
                }
                if(androidId==null){
                    androidId=DeviceIdUtils.getDeviceId(act);
                }

            }

            uuid = androidId;
        }
        catch (Exception e){
            Log.e("UUID 获取异常",e+"");
        }
        Log.e("UUID deviceId =",uuid);
        return uuid;
    }



    /**
     * Copies an existing image file into the system image store under a timestamped name, then
     * runs a media scan so gallery apps pick it up. A Toast reports success or failure.
     */
    public void saveImageMedia(String imgPath) {
        File imageFile = new File(imgPath);

        if(!imageFile.exists()){
            Log.d(tipsTag,"文件不存在");
            Toast.makeText(act, "Save failed,Image does not exist", Toast.LENGTH_LONG).show();
            return;
        }


        try{
            // The name has the form saveImg<current millis>.jpg, so repeated saves do not clash by
            // name.
            String saveImageName = "saveImg" + System.currentTimeMillis() + ".jpg";
            LogTips(tipsTag,"开始保存"+saveImageName);
            // A null Uri means nothing was saved; the catch below tells the user.
            if (MediaStore.Images.Media.insertImage(act.getContentResolver(), imageFile.getAbsolutePath(), saveImageName, null) == null) {
                throw new IllegalStateException("insertImage gave no Uri");
            }
            LogTips(tipsTag,"通知图库更新");
            // On API 19 and above, scanFile scans the original path and its callback rebroadcasts
            // the scanned Uri. Older versions broadcast ACTION_MEDIA_MOUNTED instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(act,
                        new String[] { imageFile.getAbsolutePath() }, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                mediaScanIntent.setData(uri);
                                act.sendBroadcast(mediaScanIntent);
                            }
                        });
            } else {
                act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(imageFile)));
            }
            // Success is reported right after insertImage, before the asynchronous scan completes.
            LogTips(tipsTag,"保存成功");
            Toast.makeText(act, "Successfully saved", Toast.LENGTH_LONG).show();
        }
        catch(Exception e){
            LogTips(tipsTag,"获取图片失败"+e.toString());
            Toast.makeText(act, "Save failed,Failed to get image", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Hashes the UTF-8 bytes with MD5 and returns 32 lowercase hex digits. Either checked
     * exception yields null.
     */
    public static String stringToMD5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // toHexString drops leading zeros, so bytes below 0x10 are padded, e.g. 0x0A gives
            // "a", written as "0a". The & 0xFF mask turns negative bytes such as -1 into 255,
            // which gives "ff".
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public static Object rtnActivity() {
        return act;
    }

    public static void openSetting(){

        try {
            // Opens the app's permission settings page through AndPermission; any exception
            // becomes a Toast.
            AndPermission.permissionSetting(act).execute();
        }catch (Exception e){
            Log.d("openSetting","打开设置界面异常");
            Toast.makeText(act,"open setting failured.",Toast.LENGTH_LONG).show();
        }
    }


    public static String getClipContent(){
        String content="";
        try {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager)act.getSystemService(Context.CLIPBOARD_SERVICE);
            // A null clip, a null text (for example non-text content), or an unavailable service
            // throws NullPointerException here. The empty catch swallows it, so the method returns
            // "".
            String clipchar = cmb.getPrimaryClip().getItemAt(0).getText().toString();
            if(TextUtils.isEmpty(clipchar)||TextUtils.equals(clipchar,"")){

            }else {
                content=clipchar;
            }

        } catch (Exception e) {

        }
        Log.d("获取剪切板内容= ",content+"");
        return content;
    }


    /**
     * Checks whether a fixed external app package is installed: getPackageInfo throws
     * NameNotFoundException when it is not. If installed, an app-scheme page URI is opened; in the
     * catch, the web URL is opened instead.
     */
    public static void openFaceBook(){
        try{
            act.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/id_here"))) ;
        }catch (Exception e){
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/user_name_here/"))) ;
        }

    }

    /**
     * Non-empty text is posted as what code 101 under key "MSG" to act.handler. Null or empty text
     * shows the cotyfail string as a Toast instead.
     */
    public static void copy(String telNumber) {

        if(telNumber!=null && !telNumber.equals("")){
            LogTips(tipsTag,"复制内容"+telNumber);
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("MSG",telNumber);
            message.what = 101;
            message.setData(bundle);
            act.handler.sendMessage(message);
        }
        else{
            String cotyfail=act.getString(R.string.cotyfail);
            Toast.makeText(act, cotyfail, Toast.LENGTH_LONG).show();
        }

    }


    public static boolean chatQQ(String qqNum) {

        Intent intent=new Intent();
        // The number is inserted into the URI unencoded. The method returns false when no activity
        // handles the scheme or when the start throws.
        String uri="mqqapi://card/show_pslcard?src_type=internal&version=1&uin="+qqNum+"&card_type=person&source=qrcode";
        LogTips(tipsTag,"打开QQ"+uri);
        intent.setData(Uri.parse(uri));
        try {
            act.startActivity(intent);
            return true;
        }catch (Exception e){
            return false;
        }

    }

    /**
     * Expects JSON with "title" and "content" keys and returns a status string. It gives "100"
     * once the chooser starts and "103" for empty content. It gives "102" when the input is not
     * valid JSON or a key is missing, because getString throws JSONException. Example:
     * {"title":"Hi","content":"Play"} gives "100".
     */
    public static String intentShare(String input){
        String content = null;
        String title = null;
        try {
            JSONObject jsonObjectChild = new JSONObject(input);
            title = jsonObjectChild.getString("title");
            content = jsonObjectChild.getString("content");

            if (TextUtils.isEmpty(content)||TextUtils.equals(content,"")){
                Log.d("intent 分享","Intent 分享失败 参数传入有误");
                return "103";
            }

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,title );
            sendIntent.putExtra(Intent.EXTRA_TEXT, content);
            // The content text doubles as the chooser's title.
            act.startActivity(Intent.createChooser(sendIntent,content));
            return "100";
        } catch (JSONException e) {
            Log.d("intent 分享","Intent 分享失败");
            return "102";
        }

    }


    /**
     * Returns false both when notifications are disabled and when the check itself throws.
     */
    public static boolean checkNotifyPremission(){
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(act).areNotificationsEnabled();
            Log.d("是否开通通知权限",isOpened+"");
        }catch (Exception e){
            Log.d("开启通知异常：",e+"");
        }
        return isOpened;
    }


    /**
     * Schedules one notification at the epoch-millisecond time passed as a string, through
     * NotificationUtil.notifyByAlarm. Returns false if notifications are off or anything throws,
     * including NumberFormatException from non-numeric time.
     */
    public static boolean openTimeNotification(String title,String content,String time){

        if(!checkNotifyPremission()){
            Log.d("LOCALNOTIFYPUSH","没有开启定时通知权限");
            return false;
        }

        try{
            Log.d("LOCALNOTIFYPUSH","30秒 开启定时推送功能============》》》》》》》");
            // The map is keyed by notifyObject.type, which is fixed at 1, so each call passes
            // exactly one entry.
            Map<Integer, NotifyObject> map = new HashMap<>();
            NotifyObject notifyObject = new NotifyObject();
            notifyObject.type = 1;
            notifyObject.param = null;//跳转时传递的参数
            notifyObject.icon = R.mipmap.ic_launcher;//通知小图标
            notifyObject.title = title;
            notifyObject.content = content;

            notifyObject.activityClass = AppActivity.class;

            long triggerAtTime = Long.parseLong(time);
            notifyObject.firstTime = triggerAtTime;
            Date date = new Date(triggerAtTime);
            // The subtext shows the trigger time in the device's default time zone, in the pattern
            // yyyy-MM-dd HH:mm:ss.
            notifyObject.subText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);//通知上方子文本内容
            map.put(notifyObject.type, notifyObject);
            NotificationUtil.notifyByAlarm(act.getApplicationContext(), map);
        }catch (Exception e){
            Log.e("LOCALNOTIFYPUSH","开启定时推送异常 = "+e);
            return false;
        }
        return true;
    }


    /**
     * Clears app data only when the stored "initsdkfail" value reads back as 1. It then always
     * writes 1. A call therefore clears only if an earlier call's write of 1 is still stored.
     */
    public static void cleanData(){
        Log.d("clean", "=======清理缓存>>>>>>>");
        int initfailtag=Utils.getSavedVersion(act,"initsdkfail");
        if(initfailtag==1){
            DataCleanManager.clearAll(act);
            Log.d("=======>>>>>>>","cleanApplicationData");
        }
        Utils.saveInt(act,"initsdkfail",1);
    }

    public static void cleanData2(){
        Log.d("=======>>>>>>>","清理数据");
        try {
            // Unlike cleanData, this clears with no stored-flag condition; exceptions are only
            // logged.
            DataCleanManager.clearAll(act);
        }catch (Exception e){
            Log.d("=======>>>>>>>","清理数据异常"+e);
        }

    }
    /**
     * Returns false only when Play services reports a status other than SUCCESS. If the check
     * throws, the default true is kept. When isShowDialog is exactly "true", it also shows the
     * platform's resolution dialog with request code 10.
     */
    public static boolean checkGoogleService(String isShowDialog) {

        boolean googleServiceState = true;
        try {
            int servicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(act.getApplicationContext());
            if (servicesAvailable == ConnectionResult.SUCCESS) {
                Log.d("checkGoogleService", "Google 服务支持");
            }else {
                if (!TextUtils.isEmpty(isShowDialog)){
                    if (TextUtils.equals(isShowDialog,"true")){
                        GooglePlayServicesUtil.getErrorDialog(servicesAvailable, act, 10).show();
                    }
                }
                googleServiceState = false;
            }
        } catch (Exception e) {
            Log.d("checkGoogleService", "检测是否支持Google服务异常：" + e);
        }
        Log.d("checkGoogleService", "检测是否支持Google服务 默认支持 = " + googleServiceState);
        return googleServiceState;
    }

    public static String getIsSplitChannel(){
        String issplit = act.getString(R.string.issplit);
        LogTips(tipsTag,"issplit ="+issplit);
        return issplit;
    }


    /**
     * Judges by the SIM's country ISO code, not by locale or network. With no SIM, an empty code,
     * or an exception, the result is false. The code is upper-cased before the contains test, so
     * "cn" matches.
     */
    public static boolean isCN(){

        Log.d("isCN","判断国家是否是国内用户");
        boolean isChina = false;
        try {
            String countryCode ="";
            TelephonyManager telephonyManager = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                countryCode = telephonyManager.getSimCountryIso();
            }

            if (!TextUtils.isEmpty(countryCode) && countryCode.toUpperCase(Locale.US).contains("CN")) {
                isChina = true;
            }
        }
        catch (Exception e) {
        }
        Log.d("isCN","判断国家是否是国内用户="+isChina);
        return isChina;
    }

    public static String getBatterLevel(){

        // A null receiver registers nothing lasting and just returns the last sticky
        // ACTION_BATTERY_CHANGED intent.
        Intent batteryIntent = act.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS,0);

        int health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        boolean present;
        present = batteryIntent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        int temp = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,0);
        String technology = batteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

        // Returns the raw EXTRA_LEVEL value without dividing by EXTRA_SCALE, e.g. level 57 gives
        // "57".
        return level+"";
    }

}
