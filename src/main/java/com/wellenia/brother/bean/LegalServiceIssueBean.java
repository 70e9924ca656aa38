/*
 * Holds the list of issue types, each a String id and title; both code and id are Strings, so
 * comparisons on them are textual.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 维权问题类型列表
 */
public class LegalServiceIssueBean {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
