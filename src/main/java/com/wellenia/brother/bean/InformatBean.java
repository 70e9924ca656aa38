/*
 * Holds one page of articles: code wraps Data with current and last page numbers and a list of
 * InformationList items, each giving article id, title, thumbnail, publish time and comment count.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 资讯列表 (分页), 也用于热门推荐
 */
public class InformatBean {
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
         * Primitive ints, 0 when unset.
         */
        private int current_page;
        private int last_page;
        private List<InformationList> information_list;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public List<InformationList> getInformation_list() {
            return information_list;
        }

        public static class InformationList {
            /**
             * The same field name appears in CollectUserBean, while SearchBean calls the article
             * id plain id.
             */
            private int information_id;
            private String title;
            private String thumbnail;
            /**
             * Publish time stays a String; nothing here parses it.
             */
            private String publish_time;
            /**
             * Primitive, 0 when unset.
             */
            private int comment_num;

            public int getInformation_id() {
                return information_id;
            }

            public String getTitle() {
                return title;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getPublish_time() {
                return publish_time;
            }

            public int getComment_num() {
                return comment_num;
            }
        }
    }
}
