/*
 * Holds a code and a DataBean whose single url field is the only payload; getData returns null
 * when no data was set.
 */
package com.wellenia.brother.bean;

/**
 * 启动页 (引导页) 的返回: code 200 时 data.url 是启动图或视频地址
 */
public class GuidePageBean {
    private Integer code;
    private DataBean data;

    public Integer getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
