/*
 * Sign-in response with top-level code and msg plus a nested DataBean of three counters. Every
 * field is a boxed Integer, so any value the response leaves out reads as null rather than 0.
 * Callers must null-check before unboxing.
 */
package com.wellenia.brother.bean;

/**
 * 用户签到的返回 (v1/sign_in/sign_in_action)
 */
public class SignActionBean {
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
        private Integer sign_in_days;
        private Integer prev_days;
        private Integer gain_score;

        public Integer getSign_in_days() {
            return sign_in_days;
        }

        public Integer getPrev_days() {
            return prev_days;
        }

        public Integer getGain_score() {
            return gain_score;
        }
    }
}
