/*
 * Exposes a profile-update response's code and msg through getters only.
 */
package com.wellenia.brother.bean;

/**
 * 更新用户资料的返回
 */
public class UpdateUserBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
