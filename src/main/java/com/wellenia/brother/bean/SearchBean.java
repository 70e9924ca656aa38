/*
 * Holds one page of article search hits: code wraps Data with current and last page numbers and
 * search_information_list, each item giving id, title, thumbnail, publish time and comment count.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 按关键词搜索资讯 (分页)
 */
public class SearchBean {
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
        private List<InformationList> search_information_list;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        /**
         * Returns the list as stored; null if unset.
         */
        public List<InformationList> getsearch_information_list() {
            return search_information_list;
        }

        public static class InformationList {
            /**
             * The article id is named id here, while InformatBean.InformationList calls it
             * information_id.
             */
            private int id;
            private String title;
            private String thumbnail;
            private String publish_time;
            /**
             * Primitive, 0 when unset.
             */
            private int comment_num;

            public int getId() {
                return id;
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
