/*
 * Star count plus the current user's star and collect flags, exposed through getters only.
 */
package com.wellenia.brother.bean;

/**
 * 资讯的点赞数, 以及当前用户的点赞、收藏状态 (1 是, 0 否)
 */
public class StartAndCollectBean {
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
        /**
         * star_num is a primitive int, so it reads 0 when never filled, while the two status
         * fields are Integer and read null instead.
         */
        private int star_num;
        private Integer star_status;
        private Integer collect_status;

        public int getStar_num() {
            return star_num;
        }

        public Integer getStar_status() {
            return star_status;
        }

        public Integer getCollect_status() {
            return collect_status;
        }
    }
}
