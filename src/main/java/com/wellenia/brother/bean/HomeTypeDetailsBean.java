/*
 * Holds a String code and a two-level wrapper, data then list, around one content String; reading
 * it goes through getData().getList().getContent(), and any missing level is null first.
 */
package com.wellenia.brother.bean;

/**
 * 首页分类详情 (法律援助、健康证、交通救援的介绍): data.list.content 是富文本
 */
public class HomeTypeDetailsBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
