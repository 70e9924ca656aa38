/*
 * Models product search results as a list of items, each with an id, title, picture and price.
 * getData and getList replace null with an empty DataBean or list, and most string getters give ""
 * for null or empty.
 */
package com.wellenia.brother._bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索的返回: data.list 为匹配标题的商品
 */
public class ShopSearchBean {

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

        public List<ListBean> getList() {
            return list == null ? new ArrayList<>() : list;
        }

        public static class ListBean {
            public String id;
            public String title;
            public String pic;
            public String price;

            public String getId() {
                return TextUtils.isEmpty(id) ? "" : id;
            }

            public String getTitle() {
                return TextUtils.isEmpty(title) ? "" : title;
            }

            /**
             * Returns the field unchanged, so unlike the other getters it can yield null or "".
             */
            public String getPic() {
                return pic;
            }

            public String getPrice() {
                return TextUtils.isEmpty(price) ? "" : price;
            }
        }
    }
}
