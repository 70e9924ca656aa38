/*
 * Answers three yes-or-no questions about the device's active network: whether it uses Wi-Fi,
 * cellular or Ethernet, whether it is Wi-Fi, and whether it is cellular. Each method gets the
 * ConnectivityManager from the given Context. On API 23 and later it inspects the
 * NetworkCapabilities of the active network. On older releases it falls back to NetworkInfo's
 * isConnected and type checks. A missing manager, or missing capabilities, yields false.
 */
package com.wellenia.brother.netutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

public class NetConnections {
    /**
     * <p>需要权限：android.permission.ACCESS_NETWORK_STATE</p>
     *
     * @return 判断当前网络是否已连接
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static boolean isNetworkConnected(@NonNull Context context) {
        boolean isNetConnected = false;
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // On this branch isConnected is not consulted, so the answer rests only on the
            // transports of the active network.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (capabilities != null) {
                    // A network whose only transport is Bluetooth returns false here, even though
                    // it is the active network.
                    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                }
            } else {
                // Pre-23 path: an active network counts as connected whatever its type, which is
                // broader than the transport list above.
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    isNetConnected = true;
                }
            }
        }
        // Reached with false when cm is null or the capabilities are null, and otherwise with the
        // result of the pre-23 path.
        return isNetConnected;
    }

    /**
     * <p>需要权限：android.permission.ACCESS_NETWORK_STATE</p>
     *
     * @return 判断当前网络是否是Wi-Fi
     */
    public static boolean isWifiConnected(@NonNull Context context) {
        boolean isWifiConnected = false;
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (capabilities != null) {
                    // A network reporting both Wi-Fi and cellular transports would pass this check
                    // and the one in isMobileConnected alike.
                    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                }
            } else {
                NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
                if (activeNetInfo != null
                        && activeNetInfo.isConnected()
                        && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    isWifiConnected = true;
                }
            }
        }
        return isWifiConnected;
    }

    /**
     * <p>需要权限：android.permission.ACCESS_NETWORK_STATE</p>
     *
     * @return 判断当前网络是否是移动网络
     */
    public static boolean isMobileConnected(@NonNull Context context) {
        boolean isMobileConnected = false;
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (capabilities != null) {
                    // An Ethernet link makes isNetworkConnected true while this method and
                    // isWifiConnected both return false.
                    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                }
            } else {
                NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
                if (activeNetInfo != null
                        && activeNetInfo.isConnected()
                        && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    isMobileConnected = true;
                }
            }
        }
        return isMobileConnected;
    }
}
