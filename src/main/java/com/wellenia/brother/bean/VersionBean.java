/*
 * Version response holding a nested DataBean with the version string and its notes. version_order
 * is a String, so any ordering against the installed version is left to the caller, which must
 * parse it.
 */
package com.wellenia.brother.bean;

/**
 * 当前版本: data.version_order 是版本号, data.content 是更新说明
 */
public class VersionBean {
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
        private String version_order;
        private String content;

        public String getVersion_order() {
            return version_order;
        }

        public String getContent() {
            return content;
        }
    }
}
