/*
 * Read-only code and message with getters only; code may be null.
 */
package com.wellenia.brother.bean;

/**
 * 提交身份认证的返回
 */
public class MyAutherBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
