/*
 * Measures and empties cache directories. getFolderSize walks a tree summing file lengths, and
 * getCacheSize formats that total. deleteContents removes everything under a directory while
 * keeping the directory itself.
 */
package com.zalvobex.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小统计与清除
 */
public class DataCleanManager {

    /** 清除 /data/data/包名/cache */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /** 清除 SD 卡上的 Android/data/包名/cache */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /** 目录大小，如 "0.0KB"、"1.2MB" */
    public static String getCacheSize(File file) {
        // Example: 1572864 bytes is 1536.0 KB, which passes 1024 and becomes 1.5MB; 500 bytes
        // gives 0.5KB.
        double size = getFolderSize(file) / 1024.0;
        String unit = "KB";
        if (size >= 1024) {
            size /= 1024;
            unit = "MB";
            if (size >= 1024) {
                size /= 1024;
                unit = "GB";
            }
        }
        // Locale.US keeps a dot as the decimal separator.
        return String.format(Locale.US, "%.1f", size) + unit;
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteContents(f);
            // Children are emptied before the delete because File.delete fails on a non-empty
            // directory.
            f.delete();
        }
    }
}
