package com.wellenia.brother.bean;

/**
 * 团油授权码的返回: code 为数字 200 时 result 即 authCode
 */
public class AuthCodeBean {

    private Integer code;
    private String msg;
    private String result;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }
}
