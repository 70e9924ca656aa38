/*
 * Read-only code and msg of a response; no setter or constructor assigns them here.
 */
package com.wellenia.brother.bean;

/**
 * 评论动态的返回: 只看 code
 */
public class StarBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
