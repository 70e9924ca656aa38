/*
 * Models the home button list, where each item carries an id, a Chinese title, an English title
 * and an icon. Getters replace null with "" for strings, a new DataBean for data and an empty list
 * for list, so callers can chain getData().getList() and read fields without null checks.
 */
package com.wellenia.brother._bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页功能按钮: data.list, 每项 id, 中文标题 title, 英文标题 etitle, 图标 pic
 */
public class HomeBtnBean {

    public String code;
    public String msg;
    public DataBean data;

    public String getCode() {
        return TextUtils.isEmpty(code) ? "" : code;
    }

    public DataBean getData() {
        return data == null ? new DataBean() : data;
    }

    public static class DataBean {

        public List<ListBean> list;

        /**
         * When list is null, each call returns a different new list, so items added to it are
         * lost.
         */
        public List<ListBean> getList() {
            return list == null ? new ArrayList<>() : list;
        }

        public static class ListBean {

            public String id;
            public String title;
            public String etitle;
            public String pic;

            public String getId() {
                return TextUtils.isEmpty(id) ? "" : id;
            }

            public String getTitle() {
                return TextUtils.isEmpty(title) ? "" : title;
            }

            public String getEtitle() {
                return TextUtils.isEmpty(etitle) ? "" : etitle;
            }

            public String getPic() {
                return TextUtils.isEmpty(pic) ? "" : pic;
            }
        }
    }
}
