/*
 * Read-only holder of a response code and message; no code here sets either field.
 */
package com.wellenia.brother.bean;

/**
 * 发送短信验证码的返回 (200 成功, 1001 手机号未注册, 422 格式错误); 退出登录也用它
 */
public class CodeBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
