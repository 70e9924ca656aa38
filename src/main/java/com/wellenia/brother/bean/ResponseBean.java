/*
 * Holds a code, a message and untyped data; getCode turns a null code into an empty string, so
 * equals calls on it cannot throw.
 */
package com.wellenia.brother.bean;

/**
 * 通用返回: code 为字符串 "200" 表示成功, data 原样保留
 */
public class ResponseBean {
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
