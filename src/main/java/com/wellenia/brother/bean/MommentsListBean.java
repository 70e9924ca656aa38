/*
 * Holds one page of the post feed: code and message wrap Data with current and last page numbers
 * and a list of Moments_list items. Each item carries the post id, market, author nickname and
 * picture, text, resource URL, publish time, comment and like counts, and two status flags.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 动态列表 (v1/moments/list?page=): data 带分页和 moments_list
 */
public class MommentsListBean {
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
        private List<Moments_list> moments_list;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public List<Moments_list> getMoments_list() {
            return moments_list;
        }

        public static class Moments_list {
            private int id;
            /**
             * Primitive int, 0 when unset.
             */
            private int market;
            private String nickname;
            private String picture;
            private String content;
            private String resource_url;
            /**
             * Publish time is kept as text.
             */
            private String publish_time;
            /**
             * Comment and like counts arrive as Strings here, so they must be parsed before
             * arithmetic; Integer.parseInt throws NumberFormatException on null or non-digit text.
             */
            private String comment_num;
            private String star_num;
            /**
             * Boxed flags: null when unset, so compare with equals rather than unboxing.
             */
            private Integer status_star;
            private Integer status_comment;

            public int getId() {
                return id;
            }

            public int getMarket() {
                return market;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPicture() {
                return picture;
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

            public String getComment_num() {
                return comment_num;
            }

            public String getStar_num() {
                return star_num;
            }

            public Integer getStatus_star() {
                return status_star;
            }

            public Integer getStatus_comment() {
                return status_comment;
            }
        }
    }
}
