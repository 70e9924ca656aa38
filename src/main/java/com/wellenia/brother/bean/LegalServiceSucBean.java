/*
 * Carries only a String code; no message or data is kept.
 */
package com.wellenia.brother.bean;

/**
 * 提交维权投诉的返回
 */
public class LegalServiceSucBean {
    private String code;

    public String getCode() {
        return code;
    }
}
