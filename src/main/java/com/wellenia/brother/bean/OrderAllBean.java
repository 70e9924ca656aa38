/*
 * Holds the order list: code and message wrap DataBean, whose list holds ListBean orders with ids,
 * title, picture, price, quantity and status. The getters for code and list replace null with
 * empty values, so callers need no null checks on them.
 */
package com.wellenia.brother.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表: code 为字符串 "200" 表示成功
 */
public class OrderAllBean {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        // Null becomes "": a response without a code compares unequal to "200" instead of
        // throwing.
        return code == null ? "" : code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            // A null list yields a fresh empty ArrayList on every call, so items added to it are
            // not kept and two calls return different objects.
            return list == null ? new ArrayList<>() : list;
        }

        public static class ListBean {
            private String id;
            // 取消订单和支付用的id
            private String one_id;
            // 订单详情用的id
            private String two_id;
            private String title;
            private String pic;
            private String price;
            private String num;
            // 订单状态
            private String zt;

            public String getId() {
                return id;
            }

            public String getOne_id() {
                return one_id;
            }

            public String getTwo_id() {
                return two_id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getPrice() {
                return price;
            }

            public String getNum() {
                return num;
            }

            public String getZt() {
                return zt;
            }
        }
    }
}
