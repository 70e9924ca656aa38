/*
 * Static helpers for request signing and form building, date text, tap debouncing, the soft
 * keyboard and checking whether a package is installed. toParamString and buildRequestBody both
 * pass through buildParams, so null values become empty strings either way.
 */
package com.wellenia.brother.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 工具类: 请求签名与参数、日期格式、防重复点击、键盘、支付宝是否安装
 */
public class Utils {
    /** 两次点击间隔小于它算作重复点击 */
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Shared by every caller, so a tap anywhere counts toward the next check.
     */
    private static long lastClickTime;

    /**
     * 签名: "appid=..&appsecret=..&timestamp=.." 的 MD5 (32 位小写十六进制)
     */
    public static String makeSign(String content) {
        try {
            // MD5 and UTF-8 must be present on every Java platform, so the catch below is not
            // expected to run.
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            // Signum 1 keeps the number positive, and %032x pads leading zeros, so a digest whose
            // first byte is 0 still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 表单参数: 空值按空字符串发送
     */
    public static Map<String, String> buildParams(Map<String, String> params) {
        // LinkedHashMap keeps the caller's order, so the form and parameter string list keys in
        // the order the caller's map iterates them.
        Map<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            result.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return result;
    }

    /**
     * 请求体: 参数编码为 x-www-form-urlencoded 表单
     */
    public static RequestBody buildRequestBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : buildParams(params).entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * 参数串: key1=value1&key2=value2
     */
    public static String toParamString(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : buildParams(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Values are appended without URL encoding: {a=1, b=null} gives a=1&b=.
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    /**
     * 是否为重复点击: 距上次点击不足 1 秒时返回 true
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
        // Updated even when the tap is rejected, so taps each under a second apart keep being
        // rejected. The first call compares against 0 and returns false.
        lastClickTime = now;
        return fast;
    }

    /**
     * 秒级时间戳格式化, pattern 为空时用 "yyyy-MM-dd HH:mm"
     */
    public static String formatDate(String seconds, String pattern) {
        // Anything not all digits, such as "abc" or "-5", is returned unchanged, and null becomes
        // "".
        if (seconds == null || !seconds.trim().matches("\\d+")) {
            return seconds == null ? "" : seconds;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm" : pattern, Locale.CHINA);
        // Seconds are converted to milliseconds and shown in the default time zone; a digit string
        // too long for a long makes parseLong throw.
        return format.format(new Date(Long.parseLong(seconds.trim()) * 1000));
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token, so nothing is hidden.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean isAlipayInstalled(Context context) {
        try {
            // Only the package's presence is checked; a missing package throws, and that maps to
            // false.
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
