/*
 * Holds the identity-verification query result: a code and message wrapping a DataBean with the
 * type and status integers. Every field is a boxed Integer or String with a getter only, so a
 * missing value reads as null.
 */
package com.wellenia.brother.bean;

/**
 * 查询身份认证: type 0 未认证 / 1 个人 / 2 企业, status 0 未通过 / 1 认证中 / 2 已认证
 */
public class CheckAutherBean {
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
        private Integer type;
        private Integer status;

        public Integer getType() {
            return type;
        }

        public Integer getStatus() {
            return status;
        }
    }
}
