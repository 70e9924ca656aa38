/*
 * Read-only code and message; code is boxed and may be null.
 */
package com.wellenia.brother.bean;

/**
 * 发布动态的返回: 只看 code
 */
public class MomentsPublishBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
