/*
 * Carries only a boxed Integer code, which is null if never set.
 */
package com.wellenia.brother.bean;

/**
 * 报名的返回
 */
public class EmployBean {
    private Integer code;

    public Integer getCode() {
        return code;
    }
}
