/*
 * Holds a post's comments: code and message wrap Data with a list of Comment_List items, each
 * holding id, nickname and content. Unlike the paged list types here, Data has no page numbers.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 动态的评论列表 (v1/comment/moments/list/id)
 */
public class MomentsListBean {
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
        private List<Comment_List> comment_list;

        /**
         * Null when no list was set.
         */
        public List<Comment_List> getComment_list() {
            return comment_list;
        }

        public static class Comment_List {
            /**
             * Primitive id, 0 when unset.
             */
            private int id;
            private String nickname;
            private String content;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
