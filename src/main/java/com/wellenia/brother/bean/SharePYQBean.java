/*
 * Read-only holder for a response's code and msg; both stay null unless filled reflectively.
 */
package com.wellenia.brother.bean;

/**
 * 分享至朋友圈前的分享记录返回: 只看 code
 */
public class SharePYQBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
