package com.wellenia.brother.bean;

/**
 * 通用返回: code 与 data
 */
public class ResponseBean {
    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
