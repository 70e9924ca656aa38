/*
 * Holds the phone-login response with getters only: code and message wrap a DataBean with user id,
 * name, appid and appsecret, all as Strings.
 */
package com.wellenia.brother.bean;

/**
 * 手机号登录的返回 (Index/tel_logins.html)
 */
public class LoginBeanS {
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
        /**
         * user_id is a String here, while MomentsDetail.Star_List keeps user_id as an int.
         */
        private String user_id;
        private String name;
        private String appid;
        private String appsecret;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getAppid() {
            return appid;
        }

        public String getAppsecret() {
            return appsecret;
        }
    }
}
