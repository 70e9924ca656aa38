/*
 * Exposes an unbind response's code and msg, both null until filled.
 */
package com.wellenia.brother.bean;

/**
 * 解除微信绑定的返回
 */
public class UnBindWXBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
