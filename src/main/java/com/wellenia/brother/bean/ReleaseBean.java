/*
 * Holds one page of the user's own posts: code and message wrap Data with current and last page
 * numbers and a list of Moments_List entries holding id, text, resource URL and publish time.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 用户自己发布的动态 (v1/moments/publish/list?page=)
 */
public class ReleaseBean {
    private Integer code;
    private String msg;
    private Data data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Primitive ints, 0 when unset.
         */
        private int current_page;
        private int last_page;
        private List<Moments_List> moments_list;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        /**
         * Returned as stored; null when unset.
         */
        public List<Moments_List> getMoments_list() {
            return moments_list;
        }

        /**
         * Carries fewer fields than MommentsListBean.Moments_list: no author, counts or status
         * flags.
         */
        public static class Moments_List {
            private int id;
            private String content;
            private String resource_url;
            private String publish_time;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getResource_url() {
                return resource_url;
            }

            public String getPublish_time() {
                return publish_time;
            }
        }
    }
}
