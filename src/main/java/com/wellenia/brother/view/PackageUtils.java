/*
 * Reads the app's own version name from the package manager.
 */
package com.wellenia.brother.view;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class PackageUtils {

    /**
     * 当前版本名 (manifest 的 versionName), 取不到时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for basic package info only. The current package should always be found,
            // but the checked exception still has to be caught.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
