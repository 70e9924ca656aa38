/*
 * Carries the code and msg of a failed response. Because it extends IOException, code that already
 * handles IOException also catches it, and msg doubles as the exception message.
 */
package com.wellenia.brother.utils;

import java.io.IOException;

/**
 * 接口返回的 code 不是 "200" 时抛出
 */
public class ApiException extends IOException {
    private final String code;
    private final String msg;

    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
