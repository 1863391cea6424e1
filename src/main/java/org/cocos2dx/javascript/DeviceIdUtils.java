/*
 * Produces a device identifier that stays the same across calls. getDeviceId first returns the
 * value cached through Utils under the key device_id, then tries the telephony IMEI, then
 * createUUID, and finally a random value prefixed with mdw_uuid_, caching whatever it ends with.
 * createUUID keeps its value in a file under the public Downloads folder, so an id written once is
 * read back on later calls even when the cached key is gone. On Android 10 and above that file is
 * reached through MediaStore, below that through direct file access. isOpenFilePremission
 * separately reports whether the storage permission group is granted.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.calvotor.utils.Utils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.UUID;

public final class DeviceIdUtils {

    private static final String TAG = DeviceIdUtils.class.getSimpleName();
    private static final String SP_NAME = "devic_info";
    private static final String SP_KEY_DEVICE_ID = "device_id";
    /**
     * Folder and file name under Downloads where createUUID keeps the id; the MediaStore lookup
     * finds the file by its TITLE equal to TEMP_FILE_NAME.
     */
    private static final String TEMP_DIR = "system_config";
    private static final String TEMP_FILE_NAME = "system_file";
    private static final String TEMP_FILE_NAME_MIME_TYPE = "application/octet-stream";

    /**
     * 从公共下载目录读取已保存的设备 id，没有则生成随机 id 并写入该文件。
     */
    @SuppressLint("HardwareIds")
    private static String createUUID(Context context) {
        // A fresh 32-character hex value, which is the 36-character UUID text minus its four
        // hyphens. It is written only when the file is created, and returned unchanged when no
        // saved file is read.
        String deviceId = UUID.randomUUID().toString().replace("-", "");
        String generateKey = deviceId;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            Uri collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            ContentResolver resolver=context.getContentResolver();
            String selection = MediaStore.Downloads.TITLE+"=?";
            String[] selectionArgs = new String[]{
                    TEMP_FILE_NAME
            };
            String[] projection=new String[]{MediaStore.Downloads._ID};
            // Only the first matching row's _ID is used, even if several entries share the title.
            Cursor cursor = resolver.query(collection,projection,selection, selectionArgs,null);
            if(cursor!=null&&cursor.moveToFirst()){
                long id = cursor.getLong(0);
                Uri uri =
                        ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id);
                // Closed as soon as the id is taken; the else branch closes it on its own because
                // the cursor may be non-null but empty.
                cursor.close();
                BufferedReader reader =null;
                InputStream inputStream = null;
                try {
                    inputStream = resolver.openInputStream(uri);
                    if(inputStream!=null){
                        reader = new BufferedReader(new InputStreamReader(inputStream));
                        // Only the first line is read; an empty file makes readLine return null,
                        // so null is returned and getDeviceId moves on to its random fallback.
                        String line = reader.readLine();
                        generateKey = line;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if(inputStream!=null){
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }else{
                if (cursor != null) {
                    cursor.close();
                }
                // No saved entry: a new one is inserted under Downloads/TEMP_DIR with the same
                // title and display name, and the fresh id is written into it.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Downloads.TITLE, TEMP_FILE_NAME);
                values.put(MediaStore.Downloads.MIME_TYPE, TEMP_FILE_NAME_MIME_TYPE);
                values.put(MediaStore.Downloads.DISPLAY_NAME, TEMP_FILE_NAME);
                values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS+ File.separator+TEMP_DIR);
                Uri uri = resolver.insert(collection, values);
                if(uri!=null){
                    OutputStream outputStream = null;
                    try {
                        outputStream = resolver.openOutputStream(uri);
                        if(outputStream!=null){
                            // Written with the default charset and no line break, so the read
                            // branch gets the whole id from its first line.
                            outputStream.write(deviceId.getBytes());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }finally {
                        if(outputStream!=null){
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        }else{
            File externalFilesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(externalFilesDir,TEMP_DIR);
            if(!file.exists()){
                // A failed mkdirs is only logged; the file steps below then fail and are logged,
                // and the fresh id is returned without being saved.
                if(!file.mkdirs()){
                    Log.e(TAG,"文件夹创建失败: "+file.getPath());
                }
            }
            File deviceFile = new File(file, TEMP_FILE_NAME);
            if(!deviceFile.exists()) {
                FileWriter fw=null;
                try {
                    if (!deviceFile.createNewFile()){
                        Log.e(TAG,"文件创建失败："+deviceFile.getPath());
                    } else {
                        // false means overwrite; the file was just created, so it ends up holding
                        // only this id.
                        fw = new FileWriter(deviceFile, false);
                        fw.write(deviceId);
                    }
                } catch (IOException e) {
                    Log.e(TAG,"文件创建失败："+deviceFile.getPath());
                    e.printStackTrace();
                } finally {
                    if(fw!=null){
                        try {
                            fw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }else{
                FileReader fr=null;
                BufferedReader br=null;
                try {
                    fr = new FileReader(deviceFile);
                    br = new BufferedReader(fr);
                    generateKey = br.readLine();
                    // Closed here on success and again in finally; closing an already closed
                    // reader has no effect.
                    br.close();
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    if(br!=null){
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if(fr!=null){
                        try {
                            fr.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
        // The id read back, the fresh id, or null when a saved file has no first line.
        return generateKey;
    }

    /**
     * 获取设备的唯一标识。一般情况下，应该获取当前的真实 device id
     */
    public static String getDeviceId(AppActivity appActivity) {
        // A cached value wins, so after the first successful call every later call returns the
        // same string without touching telephony or storage.
        String deviceId = Utils.getString(appActivity.getApplication(), SP_KEY_DEVICE_ID);
        Log.d(TAG + "SF UUID GET =","deviceId= "+deviceId);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        // 尝试获取 IMEI 作为设备 id
        deviceId = getIMEI(appActivity.getApplicationContext());
        // Reached when no IMEI is available, which is every time on Android 10 and above. Any
        // exception from the storage work is logged and leaves deviceId empty.
        if (TextUtils.isEmpty(deviceId)) {
            try {
                deviceId = createUUID(appActivity.getApplicationContext());
            }catch (Exception e){
                Log.d(TAG+" UUID =","获取UUID 异常"+e);
            }
        }
        // 如果也没有获取到的话，则采用默认策略，生成一个随机值
        if (TextUtils.isEmpty(deviceId)) {
            // This last fallback keeps the UUID's hyphens, so it differs in form from the
            // 32-character file id.
            deviceId = "mdw_uuid_" + UUID.randomUUID().toString();
        }
        Log.d(TAG+" UUID =","获取UUID ======  "+deviceId);
        // Whichever source produced the id, caching it makes the first branch return it next time.
        Utils.saveString(appActivity.getApplication(), SP_KEY_DEVICE_ID, deviceId);
        return deviceId;
    }

    @SuppressLint("MissingPermission")
    private static String getIMEI(Context context) {
        // From Android 10 (Q) on, null is returned and createUUID is used.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            return null;
        }
        // Any failure, such as a SecurityException when the phone-state permission is missing,
        // yields null so the caller falls through to createUUID.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            return tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks the storage permission group through AndPermission; getDeviceId does not call it.
     */
    public static boolean isOpenFilePremission(Context context){
        boolean hasReadPermissions = AndPermission.hasPermissions(context, Permission.Group.STORAGE);
        Log.d(TAG+" UUID =","判断是否开启了文件读写权限="+hasReadPermissions);
        return hasReadPermissions;
    }

}
