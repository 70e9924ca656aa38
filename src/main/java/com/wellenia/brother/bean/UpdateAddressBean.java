/*
 * Keeps an address response's Integer code and msg, readable only through the two getters.
 */
package com.wellenia.brother.bean;

/**
 * 添加/修改地址的返回: code 为整数 200 表示成功
 */
public class UpdateAddressBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
