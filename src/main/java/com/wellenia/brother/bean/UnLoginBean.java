/*
 * Exposes a logout response's code and msg, both null until filled.
 */
package com.wellenia.brother.bean;

/**
 * 退出登录的返回
 */
public class UnLoginBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
