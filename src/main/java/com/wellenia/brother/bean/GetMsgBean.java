/*
 * Holds a code, a message and an untyped data value; callers must cast data to whatever type it
 * actually holds.
 */
package com.wellenia.brother.bean;

/**
 * 发送短信验证码的返回 (Index/send_messagess.html): data 是发出的验证码
 */
public class GetMsgBean {
    private Integer code;
    private String msg;
    private Object data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
