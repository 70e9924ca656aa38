/*
 * Holds the category list, where each entry has an int id and a name. Getters return fields
 * unchanged, so data is null rather than empty when the reply has none, and a missing id reads 0.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 兄弟知乎分类 (v1/category/list)
 */
public class CategoryBean {
    private Integer code;
    private String msg;
    private List<DataList> data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataList> getData() {
        return data;
    }

    public static class DataList {
        private int id;
        private String category_name;

        public int getId() {
            return id;
        }

        public String getCategory_name() {
            return category_name;
        }
    }
}
