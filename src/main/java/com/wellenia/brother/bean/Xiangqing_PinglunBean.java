/*
 * Read-only holder for a response's code and msg; both stay null unless filled.
 */
package com.wellenia.brother.bean;

/**
 * 资讯评论的返回: 只看 code
 */
public class Xiangqing_PinglunBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
