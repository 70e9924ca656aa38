/*
 * Holds a collect response's code and msg behind getters, with no setters.
 */
package com.wellenia.brother.bean;

/**
 * 资讯收藏的返回: 只看 code
 */
public class Xiangqing_WeiShoucangBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
