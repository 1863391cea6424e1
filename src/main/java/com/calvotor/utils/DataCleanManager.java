/*
 * Empties the app's internal cache and files directories, the external cache when storage is
 * mounted, and any paths the caller names. Every public method ends in deleteFilesIn, and the
 * boolean from each delete is not checked, so failed deletions go unreported.
 */
package com.calvotor.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 本应用数据清除管理器
 */
public class DataCleanManager {
    private static String logTag = "DataClean";

    /**
     * 清除本应用外部缓存目录下的文件
     */
    public static void clearExternalCache(Context context) {
        // 判断sd卡是否存在
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The external cache is skipped unless the storage state is MEDIA_MOUNTED.
            deleteFilesIn(context.getExternalCacheDir());
        }
    }

    /**
     * 清除本应用内部文件目录(/data/data/<application package>/files)下的文件
     */
    public static void clearFilesDir(Context context) {
        deleteFilesIn(context.getFilesDir());
    }

    /**
     * 清除本应用内部缓存目录(/data/data/<application package>/cache)下的文件
     */
    public static void clearCacheDir(Context context) {
        deleteFilesIn(context.getCacheDir());
    }

    /**
     * 清除指定目录下的文件
     */
    public static void clearPath(String dirPath) {
        deleteFilesIn(new File(dirPath));
    }

    /**
     * 清除本应用的缓存目录、文件目录及指定目录下的文件
     */
    public static void clearAll(Context context, String... dirs) {
        Log.d(logTag, "开始清理数据");
        clearCacheDir(context);
        clearExternalCache(context);
        clearFilesDir(context);
        Log.d(logTag, "开始清理数据1");

        // Calling with no extra paths gives an empty array, not null. Null only arises when it is
        // passed explicitly.
        if (dirs == null) {
            return;
        }

        for (String dir : dirs) {
            clearPath(dir);
        }
        Log.d(logTag, "开始清理数据2");

    }

    // 只删除目录的直接子项，非空子目录不会被删除
    private static void deleteFilesIn(File dir) {
        // Null, missing or non-directory paths are ignored.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

}
