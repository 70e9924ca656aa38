package com.wellenia.brother._bean;

import android.text.TextUtils;

/**
 * 上传图片的返回: data 为图片地址
 */
public class UpDateImgBean {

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
