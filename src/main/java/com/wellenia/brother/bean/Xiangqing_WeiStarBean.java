/*
 * Exposes a star response's code and msg; nothing here writes either field.
 */
package com.wellenia.brother.bean;

/**
 * 资讯点赞的返回: 只看 code
 */
public class Xiangqing_WeiStarBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
