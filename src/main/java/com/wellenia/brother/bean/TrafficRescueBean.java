/*
 * Response with a String code and a list of DataBean entries, each giving a title, description and
 * tel as strings. The list is null, not empty, when never filled, so callers must check it before
 * iterating.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 交通救援 / 健康证: 一个地区的联系方式列表
 */
public class TrafficRescueBean {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String description;
        private String tel;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getTel() {
            return tel;
        }
    }
}
