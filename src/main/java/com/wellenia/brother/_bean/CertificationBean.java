/*
 * Holds a response with a code, a message and a list of records of three String fields. The
 * getters return "" for null or empty strings and a new empty list when data is null, so callers
 * never have to check for null.
 */
package com.wellenia.brother._bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CertificationBean {

    public String code;
    public String msg;
    public List<DataBean> data;

    public String getCode() {
        return TextUtils.isEmpty(code) ? "" : code;
    }

    public List<DataBean> getData() {
        // A new list on each null call. Adding to it does not set data.
        return data == null ? new ArrayList<>() : data;
    }

    public String getMsg() {
        return TextUtils.isEmpty(msg) ? "" : msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Each record's getters return "" for a missing id, lx or zt.
     */
    public static class DataBean {

        public String id;
        public String lx;
        public String zt;

        public String getId() {
            return TextUtils.isEmpty(id) ? "" : id;
        }

        public String getLx() {
            return TextUtils.isEmpty(lx) ? "" : lx;
        }

        public String getZt() {
            return TextUtils.isEmpty(zt) ? "" : zt;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLx(String lx) {
            this.lx = lx;
        }

        public void setZt(String zt) {
            this.zt = zt;
        }
    }
}
