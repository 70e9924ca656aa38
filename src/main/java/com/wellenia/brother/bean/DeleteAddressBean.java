/*
 * Holds a response code and message with getters only; code is a boxed Integer and may be null.
 */
package com.wellenia.brother.bean;

/**
 * 删除地址/删除订单/确认收货的返回: code 为整数 200 表示成功
 */
public class DeleteAddressBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
