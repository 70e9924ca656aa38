/*
 * Holds a String code, a message and a list of String entries returned as stored; unlike
 * ResponseBean, getCode here can return null.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 多图上传 (Order/upload_imgss.html) 的返回: data 是图片地址
 */
public class ResponseArrBean {
    private String code;
    private String msg;
    private List<String> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
