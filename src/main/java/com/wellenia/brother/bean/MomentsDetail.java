/*
 * Holds the detail response for one post: code and message wrap Data, which carries the post's
 * text, picture and resource URL, publish time, comment and like counts, two status flags and a
 * Star_List of liking users with id and avatar.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 动态详情 (v1/moments/details/id): 内容、资源、评论数、点赞数和点赞的人
 */
public class MomentsDetail {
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
        private int id;
        private String content;
        private String picture;
        private String resource_url;
        private String publish_time;
        /**
         * Counts are boxed here, while MommentsListBean.Moments_list keeps the same counts as
         * Strings; an unset count is null, not 0.
         */
        private Integer comment_num;
        private Integer star_num;
        /**
         * Status flags are boxed Integers; unboxing a null flag throws NullPointerException.
         */
        private Integer status_star;
        private Integer status_comment;
        private List<Star_List> star_list;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getPicture() {
            return picture;
        }

        public String getResource_url() {
            return resource_url;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public Integer getComment_num() {
            return comment_num;
        }

        public Integer getStar_num() {
            return star_num;
        }

        public Integer getStatus_star() {
            return status_star;
        }

        public Integer getStatus_comment() {
            return status_comment;
        }

        /**
         * Returned as stored; null when the response had no star_list.
         */
        public List<Star_List> getStar_list() {
            return star_list;
        }

        public static class Star_List {
            private int user_id;
            private String picture;

            public int getUser_id() {
                return user_id;
            }

            public String getPicture() {
                return picture;
            }
        }
    }
}
