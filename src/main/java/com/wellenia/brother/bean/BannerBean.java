/*
 * Holds a single banner object under data: an image url, a title, an action number and a target
 * url. The getters return parsed values unchanged, so action is an Integer and stays null when
 * absent instead of defaulting to 0.
 */
package com.wellenia.brother.bean;

/**
 * 分类的首个 banner
 */
public class BannerBean {
    private Integer code;
    private String msg;
    private Data data;

    public Integer getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;
        private String title;
        private Integer action;
        private String target_url;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public Integer getAction() {
            return action;
        }

        public String getTarget_url() {
            return target_url;
        }
    }
}
