/*
 * Read-only code and message; code is boxed, so compare it with equals or null-check it first.
 */
package com.wellenia.brother.bean;

/**
 * 重置密码的返回 (200 成功, 1101 验证码错误, 1001 手机号未注册)
 */
public class ResetBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
