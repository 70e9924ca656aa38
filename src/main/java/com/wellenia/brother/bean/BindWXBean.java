/*
 * Reads only the code and msg of the WeChat binding reply, both unchanged and possibly null.
 */
package com.wellenia.brother.bean;

/**
 * 绑定微信的返回
 */
public class BindWXBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
