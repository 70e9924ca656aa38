/*
 * Read-only code and message with no setters; unboxing a null code throws NullPointerException.
 */
package com.wellenia.brother.bean;

/**
 * 取消点赞动态的返回: 只看 code
 */
public class RingStarBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
