/*
 * Holds code and msg, though only code has a getter.
 */
package com.wellenia.brother.bean;

/**
 * 站内信标为已读的返回
 */
public class UpdataWebsiteBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }
}
