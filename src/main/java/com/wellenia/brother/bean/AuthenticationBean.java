/*
 * Holds the authentication record the user already submitted. Getters return fields as parsed, so
 * the strings may be null. id is a primitive int, so it reads 0 when the reply has none.
 */
package com.wellenia.brother.bean;

/**
 * 查询身份认证信息: 已提交的姓名、手机号、企业名称和记录 id
 */
public class AuthenticationBean {
    private Integer code;
    private String msg;
    private DataBean data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String real_name;
        private String phone;
        private String business_name;

        public int getId() {
            return id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getBusiness_name() {
            return business_name;
        }
    }
}
