/*
 * Measures and clears the app's cache directories. getCacheSize sums file lengths recursively over
 * the internal cache, plus the external cache when external storage is mounted. formatSize then
 * turns the byte count into a two-decimal string with a B, KB, MB, GB or TB suffix. clearAppCache
 * deletes those directories recursively and, when external storage is mounted, two WebView
 * database files.
 */
package com.wellenia.brother.view;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 本应用数据清除管理器
 */
public class MyDataCleanManager {

    /** 清除本应用的内部缓存、外部缓存及WebView数据库
     * @param context
     */
    public static void clearAppCache(Context context) {
        // deleteFolder removes the cache directory itself after its contents, not just the files
        // inside it.
        deleteFolder(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFolder(context.getExternalCacheDir());
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        }
    }

    public static String getCacheSize(Context context) throws Exception {
        long fileSize = 0;
        fileSize += getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fileSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(fileSize);
    }

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            // If listFiles returns null, as for a non-directory or unreadable path, the exception
            // is caught and the total so far is returned.
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /** 递归删除文件或文件夹
     * @param directory
     */
    public static boolean deleteFolder(File directory) {
        if (directory != null && directory.isDirectory()) {
            String[] children = directory.list();
            // Children must go first because a directory can only be deleted when empty. The first
            // failure stops the walk and returns false.
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteFolder(new File(directory, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // Plain files reach this line without entering the directory branch, so it deletes them
        // too.
        return directory != null && directory.delete();
    }

    /**
     * 将缓存大小格式化为字符串
     *
     * @param size
     * @return
     */
    public static String formatSize(double size) {
        String suffix = "MB";

        // Below 1024 the raw double is printed, e.g. 500 gives 500.0B; 1536 continues and becomes
        // 1.50KB.
        if (size / 1024 < 1) {
            return size + "B";
        }
        size = size / 1024;
        if (size / 1024 < 1) {
            BigDecimal bg = new BigDecimal(Double.toString(size));
            return bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        size = size / 1024;
        if (size / 1024 < 1) {
            BigDecimal bg = new BigDecimal(Double.toString(size));
            return bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + suffix;
        }
        size = size / 1024;
        if (size / 1024 < 1) {
            BigDecimal bg = new BigDecimal(Double.toString(size));
            return bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        } else {
            suffix = "TB";
            BigDecimal bg = new BigDecimal(size / 1024);
            return bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + suffix;
        }
    }

}
