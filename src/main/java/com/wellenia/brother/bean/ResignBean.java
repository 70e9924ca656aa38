/*
 * Holds a code, a message and a DataBean with a single token String; getData() returns null when
 * no data was set, so check it before reading the token.
 */
package com.wellenia.brother.bean;

/**
 * 注册与登录的返回: data.jwt_token 是之后请求用的 token
 */
public class ResignBean {
    private Integer code;
    private String msg;
    private DataBean data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String jwt_token;

        public String getJwt_token() {
            return jwt_token;
        }
    }
}
