/*
 * Holds the about-us reply. The getters return fields exactly as parsed, so code, msg, data and
 * contents can each be null when the reply lacks them.
 */
package com.wellenia.brother.bean;

/**
 * 关于我们: data.contents 是正文
 */
public class AboutBean {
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
        private String contents;

        public String getContents() {
            return contents;
        }
    }
}
