/*
 * Exposes only the list of options, each an int id and a category name; an unset id reads as 0.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 分类弹窗的选项
 */
public class PopwindowBean {
    private Integer code;
    private List<DataList> data;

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
