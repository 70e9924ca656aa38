/*
 * Holds a code, a message and untyped data; getCode returns "" for a null code, and data needs an
 * instanceof check before casting.
 */
package com.wellenia.brother.bean;

/**
 * 立即支付的返回: data 为支付宝的字符串或微信支付参数对象
 */
public class ResponsePayBean {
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
