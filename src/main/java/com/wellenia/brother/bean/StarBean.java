package com.wellenia.brother.bean;

/**
 * 点赞、评论、反馈等操作的返回
 */
public class StarBean {
    private Integer code;

    public Integer getCode() {
        return code;
    }
}
