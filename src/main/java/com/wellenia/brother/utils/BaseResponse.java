/*
 * Generic envelope exposing a String code, msg and a typed data payload through getters; T is
 * chosen by whoever declares the type.
 */
package com.wellenia.brother.utils;

/**
 * 接口返回的外层: {"code":"200","msg":..,"data":..}
 */
public class BaseResponse<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
