/*
 * Holds a response whose data is a list of message records, each with id, uid, lx, zt, ctime,
 * title, fen, des and integral_lx as Strings. Reads go through getData, which returns an empty
 * list when data is null, and then through each record's getters, which return "" for null or
 * empty values. A caller can therefore loop and read every field without null checks.
 */
package com.wellenia.brother._bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgBean {

    public String code;

    public String msg;

    public List<DataBean> data;

    public String getCode() {
        return TextUtils.isEmpty(code) ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return TextUtils.isEmpty(msg) ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Example: with data = null, a for-each loop over getData() runs zero times. getData().add(x)
     * is lost, because the new list is not kept.
     */
    public List<DataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    public static class DataBean {

        public String id;
        public String uid;
        public String lx;
        public String zt;
        public String ctime;
        public String title;
        /**
         * fen is text, and a missing value reads as "", which does not parse as a number.
         */
        public String fen;
        public String des;
        public String integral_lx;

        public String getId() {
            return TextUtils.isEmpty(id) ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return TextUtils.isEmpty(uid) ? "" : uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getLx() {
            return TextUtils.isEmpty(lx) ? "" : lx;
        }

        public void setLx(String lx) {
            this.lx = lx;
        }

        public String getZt() {
            return TextUtils.isEmpty(zt) ? "" : zt;
        }

        public void setZt(String zt) {
            this.zt = zt;
        }

        public String getCtime() {
            return TextUtils.isEmpty(ctime) ? "" : ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getTitle() {
            return TextUtils.isEmpty(title) ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFen() {
            return TextUtils.isEmpty(fen) ? "" : fen;
        }

        public void setFen(String fen) {
            this.fen = fen;
        }

        public String getDes() {
            return TextUtils.isEmpty(des) ? "" : des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        /**
         * Like every getter here, this returns "" for both an absent and an empty integral_lx, so
         * callers see those two cases the same way.
         */
        public String getIntegral_lx() {
            return TextUtils.isEmpty(integral_lx) ? "" : integral_lx;
        }

        public void setIntegral_lx(String integral_lx) {
            this.integral_lx = integral_lx;
        }
    }
}
