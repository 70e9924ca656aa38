/*
 * Holds a code and a list of DataList entries, each wrapping one keyword String; data is the list
 * itself, not a paging object.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 热门搜索关键词
 */
public class HotSearchBean {
    private Integer code;
    private String msg;
    private List<DataList> data;

    public Integer getCode() {
        return code;
    }

    public List<DataList> getData() {
        return data;
    }

    public static class DataList {
        private String keyword;

        public String getKeyword() {
            return keyword;
        }
    }
}
