/*
 * Parses the battery-service registration reply with getters that never return null. Missing
 * strings become "", and a missing data object becomes a fresh DataBean, so getData().getToken()
 * can be chained and reads "" when there is no token.
 */
package com.wellenia.brother._bean;

import android.text.TextUtils;

/**
 * 电池服务注册的返回 (battery.example/api/login/register): data.token
 */
public class BatteryRegisterBean {

    public String code;
    public String msg;
    public DataBean data;

    public String getCode() {
        return TextUtils.isEmpty(code) ? "" : code;
    }

    public String getMsg() {
        return TextUtils.isEmpty(msg) ? "" : msg;
    }

    public DataBean getData() {
        return data == null ? new DataBean() : data;
    }

    public static class DataBean {

        public String token;

        public String getToken() {
            return TextUtils.isEmpty(token) ? "" : token;
        }
    }
}
