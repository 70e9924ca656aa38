/*
 * Runs a task on the UI thread once the given permissions are granted. If every permission is
 * already granted, the task runs at once. Otherwise an AlertDialog shows the message, and the task
 * runs only when its positive button is pressed. Nothing happens when the activity is null,
 * finishing or destroyed, or when the permission array is null or empty.
 */
package com.wellenia.brother.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 功能描述: 所有权限提示点击确定可以继续往下执行的
 */

public class PermissionDialogUtil {

    public static void runWithPermissions(final Activity activity,
                                          final String[] permissions, String message, final Runnable onGranted) {
        // 检查所需权限
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (permissions == null || permissions.length == 0) {
            return;
        }
        boolean needCheck = false;
        // Stops at the first permission that is not granted, since one missing permission is
        // enough to show the dialog.
        for (int i = 0; i < permissions.length; i++) {
            String p = permissions[i];
            int res = ContextCompat.checkSelfPermission(activity, p);
            if (res != PackageManager.PERMISSION_GRANTED) {
                //无权限
                needCheck = true;
                break;
            }
        }
        if (!needCheck) {
            // 有权限，直接运行
            if (onGranted != null) {
                // runOnUiThread runs the task immediately when called on the UI thread, and posts
                // it otherwise.
                activity.runOnUiThread(onGranted);
            }
            return;
        }
        //弹出dialog提示
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onGranted != null) {
                            activity.runOnUiThread(onGranted);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog, so onGranted never runs on this path.
                dialog.dismiss();
            }
        }).show();
    }
}
