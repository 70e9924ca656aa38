/*
 * Holds the profile response: code and message wrap a DataBean with nickname, avatar, score,
 * sign_in_today, verification type and status, unread mail count and the bound WeChat id.
 */
package com.wellenia.brother.bean;

/**
 * 会员中心个人资料 (v1/user/me)
 */
public class GetUserBean {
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
        private String nickname;
        private String picture;
        /**
         * This counter and the flags below are boxed Integers, so each can be null and must be
         * null-checked before unboxing.
         */
        private Integer score;
        /**
         * Kept as an Integer rather than a boolean, so callers compare numeric values.
         */
        private Integer sign_in_today;
        private Integer authentication_type;
        private Integer authentication_status;
        private Integer website_mail_unread_num;
        /** 绑定的微信 openid, 未绑定时为 "" */
        private String wx;

        public String getNickname() {
            return nickname;
        }

        public String getPicture() {
            return picture;
        }

        public Integer getScore() {
            return score;
        }

        public Integer getSign_in_today() {
            return sign_in_today;
        }

        public Integer getAuthentication_type() {
            return authentication_type;
        }

        public Integer getAuthentication_status() {
            return authentication_status;
        }

        public Integer getWebsite_mail_unread_num() {
            return website_mail_unread_num;
        }

        public String getWx() {
            return wx;
        }
    }
}
