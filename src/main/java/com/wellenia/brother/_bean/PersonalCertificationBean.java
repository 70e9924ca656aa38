/*
 * Holds the real-name check reply, whose data is a plain string rather than an object. Each getter
 * returns "" in place of null or empty.
 */
package com.wellenia.brother._bean;

import android.text.TextUtils;

/**
 * 实名认证的返回: data 为 "成功" 时姓名与身份证号一致
 */
public class PersonalCertificationBean {

    public String code;
    public String msg;
    public String data;

    public String getCode() {
        return TextUtils.isEmpty(code) ? "" : code;
    }

    public String getMsg() {
        return TextUtils.isEmpty(msg) ? "" : msg;
    }

    public String getData() {
        return TextUtils.isEmpty(data) ? "" : data;
    }
}
