/*
 * Holds a response with a code, a message and a data object carrying one check_in String. getCode,
 * getMsg and getCheck_in return "" for null or empty, but getData returns null when data is
 * absent, so callers check it before reading check_in.
 */
package com.wellenia.brother._bean;

import android.text.TextUtils;

public class SignInDayBean {

    public String code;
    public String msg;
    public DataBean data;

    public String getCode() {
        return TextUtils.isEmpty(code) ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return TextUtils.isEmpty(msg) ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    public static class DataBean {

        public String check_in;

        public String getCheck_in() {
            return TextUtils.isEmpty(check_in) ? "" : check_in;
        }

        public void setCheck_in(String check_in) {
            this.check_in = check_in;
        }
    }
}
