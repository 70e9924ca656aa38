/*
 * Read-only pair of code and message; code is boxed, so it can be null.
 */
package com.wellenia.brother.bean;

/**
 * 删除自己发布的动态的返回: 只看 code
 */
public class DeletePublishBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
