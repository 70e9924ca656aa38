/*
 * Holds a coupon-list response: a code, a message and a list of coupon records. Every String
 * getter turns null or "" into "", and the list getter returns a new empty list when data is null.
 * The records are what CouponBean wraps for the list adapter. Besides the String fields, each
 * record carries an isCheck boolean with its own accessors.
 */
package com.wellenia.brother._bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponRespBean {

    public String code;
    public String msg;
    public List<DataDTO> data;

    public String getCode() {
        return TextUtils.isEmpty(code) ? "" : code;
    }

    public List<DataDTO> getData() {
        // The empty list is new on each call and not stored, so changes to it do not reach the
        // bean.
        return data == null ? new ArrayList<>() : data;
    }

    public String getMsg() {
        return TextUtils.isEmpty(msg) ? "" : msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Every value field is a String, including the amounts and times, so callers do their own
     * conversion.
     */
    public static class DataDTO {

        public String coupon_id;
        public String ctime;
        public String discount;
        public String full;
        public String id;
        public String jian;
        public String lx;
        public String shop_id;
        public String status;
        public String u_etime;
        public String u_stime;
        public String uid;
        public String use_time;
        public String zt;
        /**
         * A plain boolean with no null state, so it starts out false for every record.
         */
        public boolean isCheck;

        public String getCoupon_id() {
            return TextUtils.isEmpty(coupon_id) ? "" : coupon_id;
        }

        public String getCtime() {
            return TextUtils.isEmpty(ctime) ? "" : ctime;
        }

        public String getDiscount() {
            // A missing value comes back as "", which Integer.parseInt and Double.parseDouble
            // reject, so check for "" before parsing.
            return TextUtils.isEmpty(discount) ? "" : discount;
        }

        public String getFull() {
            // Same "" rule as discount applies before any numeric use.
            return TextUtils.isEmpty(full) ? "" : full;
        }

        public String getId() {
            return TextUtils.isEmpty(id) ? "" : id;
        }

        public String getJian() {
            // Same "" rule as discount applies before any numeric use.
            return TextUtils.isEmpty(jian) ? "" : jian;
        }

        public String getLx() {
            return TextUtils.isEmpty(lx) ? "" : lx;
        }

        public String getShop_id() {
            return TextUtils.isEmpty(shop_id) ? "" : shop_id;
        }

        public String getStatus() {
            return TextUtils.isEmpty(status) ? "" : status;
        }

        public String getU_etime() {
            // Returned as the raw string with no parsing. A missing value reads as "".
            return TextUtils.isEmpty(u_etime) ? "" : u_etime;
        }

        public String getU_stime() {
            return TextUtils.isEmpty(u_stime) ? "" : u_stime;
        }

        public String getUid() {
            return TextUtils.isEmpty(uid) ? "" : uid;
        }

        public String getUse_time() {
            return TextUtils.isEmpty(use_time) ? "" : use_time;
        }

        public String getZt() {
            return TextUtils.isEmpty(zt) ? "" : zt;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            // The accessors are named isCheck and setCheck, not after the field.
            isCheck = check;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setFull(String full) {
            this.full = full;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJian(String jian) {
            this.jian = jian;
        }

        public void setLx(String lx) {
            this.lx = lx;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setU_etime(String u_etime) {
            this.u_etime = u_etime;
        }

        public void setU_stime(String u_stime) {
            this.u_stime = u_stime;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUse_time(String use_time) {
            this.use_time = use_time;
        }

        public void setZt(String zt) {
            this.zt = zt;
        }
    }
}
