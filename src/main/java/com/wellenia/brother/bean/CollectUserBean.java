/*
 * Holds one page of the user's saved articles: a code, then Data with the page numbers and a list
 * of Collect_List entries, each giving article id, title, thumbnail and comment count. Fields have
 * getters only.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 用户收藏的资讯列表 (分页)
 */
public class CollectUserBean {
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
         * Primitive ints, so an unset page number reads as 0 rather than null.
         */
        private int current_page;
        private int last_page;
        private List<Collect_List> collect_list;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        /**
         * Returned as stored, so it is null if the list was never set.
         */
        public List<Collect_List> getCollect_list() {
            return collect_list;
        }

        public static class Collect_List {
            private int information_id;
            private String title;
            private String thumbnail;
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

            public int getComment_num() {
                return comment_num;
            }
        }
    }
}
