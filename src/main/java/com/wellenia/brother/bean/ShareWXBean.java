/*
 * Holds a response's code and msg behind getters only; nothing here assigns either field.
 */
package com.wellenia.brother.bean;

/**
 * 分享给微信好友前的分享记录返回: 只看 code
 */
public class ShareWXBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
