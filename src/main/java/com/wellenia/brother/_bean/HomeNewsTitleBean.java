/*
 * Models the home news column list, where each item is a column id and a title. Missing data
 * becomes a new DataBean, a missing list becomes a new empty list, and null or empty strings
 * become "". A reply without a body therefore yields zero columns instead of a crash.
 */
package com.wellenia.brother._bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页资讯栏目 (Index/index_zixuns.html): data.list, 每项栏目 id 与标题 title
 */
public class HomeNewsTitleBean {

    public String code;
    public String msg;
    public DataBean data;

    public String getCode() {
        return TextUtils.isEmpty(code) ? "" : code;
    }

    public String getMsg() {
        return TextUtils.isEmpty(msg) ? "" : msg;
    }

    public DataBean getData() {
        return data == null ? new DataBean() : data;
    }

    public static class DataBean {

        public List<ListBean> list;

        public List<ListBean> getList() {
            return list == null ? new ArrayList<>() : list;
        }

        public static class ListBean {

            public String id;
            public String title;

            public String getId() {
                return TextUtils.isEmpty(id) ? "" : id;
            }

            public String getTitle() {
                return TextUtils.isEmpty(title) ? "" : title;
            }
        }
    }
}
