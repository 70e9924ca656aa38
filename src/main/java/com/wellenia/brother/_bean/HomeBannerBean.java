/*
 * Models the home banner reply. Every getter replaces null with a default: "" for strings, a new
 * DataBean for data and a new empty list for list. That lets callers loop over getData().getList()
 * without null checks, though changes made to such a substituted list are not kept.
 */
package com.wellenia.brother._bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图 (Index/index_banners.html): data.list, 每项图片 pic 与点击地址 url
 */
public class HomeBannerBean {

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
            public String pic;
            public String url;

            public String getId() {
                return TextUtils.isEmpty(id) ? "" : id;
            }

            public String getPic() {
                return TextUtils.isEmpty(pic) ? "" : pic;
            }

            /**
             * This is the only setter here. It lets a caller rewrite an item's picture address
             * after parsing, and getPic still maps null or "" back to "".
             */
            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getUrl() {
                return TextUtils.isEmpty(url) ? "" : url;
            }
        }
    }
}
