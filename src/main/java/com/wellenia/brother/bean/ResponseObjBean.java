/*
 * Same shape as ResponseBean: getCode maps a null code to "", and data stays an untyped Object for
 * the caller to cast.
 */
package com.wellenia.brother.bean;

/**
 * 取消订单/确认收货的返回: code 为字符串 "200" 表示成功
 */
public class ResponseObjBean {
    private String code;
    private String msg;
    private Object data;

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
