/*
 * Reads the like reply's code and msg as parsed; code is an Integer and is null when missing.
 */
package com.wellenia.brother.bean;

/**
 * 点赞动态的返回: 只看 code
 */
public class Brother_RingStarBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
