/*
 * Holds a page of shop orders: code and message wrap Data with a count and a list of OrderList
 * entries; each order has an id and a goodslist of GoodList lines with order id, name, picture,
 * price and quantity.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 商城订单列表(分页): code 为整数 200 表示成功, data.count 为订单总数
 */
public class OrderListBean {
    private Integer code;
    private String msg;
    private Data data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Primitive int, 0 when unset.
         */
        private int count;
        private List<OrderList> list;

        public int getCount() {
            return count;
        }

        public List<OrderList> getList() {
            return list;
        }

        public static class OrderList {
            /**
             * Primitive id, 0 when unset.
             */
            private int id;
            private List<GoodList> goodslist;

            public int getId() {
                return id;
            }

            public List<GoodList> getGoodslist() {
                // Returned as stored; null when unset.
                return goodslist;
            }

            public static class GoodList {
                /**
                 * order_id is an int on each goods line, while price and nums are Strings and need
                 * parsing before any arithmetic.
                 */
                private int order_id;
                private String name;
                private String pic;
                private String price;
                private String nums;

                public int getOrder_id() {
                    return order_id;
                }

                public String getName() {
                    return name;
                }

                public String getPic() {
                    return pic;
                }

                public String getPrice() {
                    return price;
                }

                public String getNums() {
                    return nums;
                }
            }
        }
    }
}
