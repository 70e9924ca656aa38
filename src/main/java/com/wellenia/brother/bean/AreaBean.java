/*
 * Holds the area list, with one id and title per area. Here code is a String, unlike the Integer
 * code of AboutBean, and getData returns null when the reply has no list.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 地区列表: 每个地区一个标签页
 */
public class AreaBean {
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
