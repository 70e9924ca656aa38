/*
 * Holds one page of hot comments on an article: a code, then Data with current and last page
 * numbers and a list of Comment_List items carrying author nickname and picture, text, creation
 * time, like flag and like count.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 资讯的热门评论 (分页)
 */
public class CommentBean {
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
         * Primitive ints: an unset page value defaults to 0.
         */
        private int current_page;
        private int last_page;
        private List<Comment_List> comment_list;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public List<Comment_List> getComment_list() {
            return comment_list;
        }

        public static class Comment_List {
            private int id;
            private String nickname;
            private String picture;
            private String content;
            /**
             * Kept as raw text; nothing here parses it into a date.
             */
            private String created_at;
            // 0 未点赞, 1 已点赞
            private Integer star;
            /**
             * Primitive count, so it reads as 0 when unset, unlike the boxed flag above it.
             */
            private int star_num;

            public int getId() {
                return id;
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

            public String getCreated_at() {
                return created_at;
            }

            /**
             * Returns the boxed flag as stored; it is null when unset, so unboxing it to int
             * throws NullPointerException.
             */
            public Integer getStar() {
                return star;
            }

            public int getStar_num() {
                return star_num;
            }
        }
    }
}
