/*
 * Holds the address list: code and message wrap a list of Data entries, each with an address id,
 * recipient name, telephone, add_name, address text and a default-address status.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 收货地址列表: code 为整数 200 表示成功
 */
public class MyAddressListBean {
    private Integer code;
    private String msg;
    private List<Data> data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * address_id is a String, unlike the int ids in most sibling types.
         */
        private String address_id;
        private String name;
        private String telephone;
        private String add_name;
        private String address;
        // 1 为默认地址
        private Integer status;

        public String getAddress_id() {
            return address_id;
        }

        public String getName() {
            return name;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getAdd_name() {
            return add_name;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Returns the boxed status; null when unset, so Integer.valueOf(1).equals(status) avoids
         * unboxing.
         */
        public Integer getStatus() {
            return status;
        }
    }
}
