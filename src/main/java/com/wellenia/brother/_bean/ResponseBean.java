package com.wellenia.brother._bean;

import android.text.TextUtils;

/**
 * 只有 code 和 msg 的返回
 */
public class ResponseBean {

    public String code;
    public String msg;

    public String getCode() {
        return TextUtils.isEmpty(code) ? "" : code;
    }

    public String getMsg() {
        return TextUtils.isEmpty(msg) ? "" : msg;
    }
}
