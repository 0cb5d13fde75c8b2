/*
 * getCacheSize2 recursively adds up the bytes in the internal cache folder and in three fixed
 * folders under external storage, then turns the sum into text; a missing folder counts as zero.
 * cleanInternalCache empties only the internal cache folder and keeps the folder itself. Both walk
 * the tree with recursive helpers that treat an unreadable folder, where listFiles returns null,
 * as empty.
 */
package com.sydenex.common.manager;

import android.content.Context;
import android.os.Environment;

import com.sydenex.MyApplication;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and cleaning of the app's caches: the internal cache folder and the external cache folders
 * that the settings screen clears (videos, downloads, music).
 */
public class DataCleanManager {

    /**
     * Total size of the app's caches as text, e.g. "0.0KB" or "12.35MB".
     */
    public static String getCacheSize2() throws Exception {
        long size = getFolderSize(MyApplication.getmContext().getCacheDir());
        String ext = Environment.getExternalStorageDirectory().getAbsolutePath();
        size += getFolderSize(new File(ext + "/test_save_cache/"));
        size += getFolderSize(new File(ext + "/djlcache"));
        size += getFolderSize(new File(ext + "/djlmusic"));
        return getFormatSize(size);
    }

    /** Deletes the files in the app's internal cache folder (/data/data/<package>/cache). */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // Each subfolder is emptied first, because File.delete removes a folder only when it is
        // empty; failed deletes are ignored.
        for (File item : files) {
            if (item.isDirectory()) {
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File item : files) {
                size += getFolderSize(item);
            }
        }
        return size;
    }

    /**
     * Picks the first unit below 1024 and rounds half up, to one decimal for KB and two above. For
     * example, 1,536 bytes gives 1.5KB, while 12,953,600 bytes gives 12650 KB and then
     * 12.353515625 MB, printed as 12.35MB; 0 bytes prints 0.0KB.
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1024) {
            // Building the BigDecimal from Double.toString rounds the printed decimal value rather
            // than the exact binary double.
            return new BigDecimal(Double.toString(kiloByte)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1024) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        double teraBytes = gigaByte / 1024;
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
