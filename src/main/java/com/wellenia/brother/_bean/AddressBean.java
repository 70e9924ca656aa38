/*
 * Holds an address-list response: a code, a message and a list of address records. Every String
 * getter turns null or "" into "", so callers never get a null string. The list getter returns a
 * new empty list when data is null. The record type is Serializable, so a single address can be
 * put into an Intent or Bundle.
 */
package com.wellenia.brother._bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressBean {

    public String code;
    public String msg;
    public List<DataBean> data;

    public String getCode() {
        // null and "" both come back as "", so callers cannot tell a missing code from an empty
        // one.
        return TextUtils.isEmpty(code) ? "" : code;
    }

    public List<DataBean> getData() {
        // The empty list is new on each call and not stored, so items added to it are lost, and
        // data stays null.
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
     * Serializable so a record can travel in Intent extras. Every field is a String, which
     * serializes as is.
     */
    public static class DataBean implements Serializable {

        public String address;
        public String id;
        public String isindex;
        public String name;
        public String qu;
        public String sheng;
        public String shi;
        public String tel;
        public String uid;
        public String youbian;

        public String getAddress() {
            // Returns "" for a missing field, so text built from several fields gets empty parts
            // rather than the word "null".
            return TextUtils.isEmpty(address) ? "" : address;
        }

        public String getId() {
            return TextUtils.isEmpty(id) ? "" : id;
        }

        public String getIsindex() {
            // Kept as the raw string. A missing value reads as "", so compare it with equals on
            // the string rather than parsing it.
            return TextUtils.isEmpty(isindex) ? "" : isindex;
        }

        public String getName() {
            return TextUtils.isEmpty(name) ? "" : name;
        }

        public String getQu() {
            return TextUtils.isEmpty(qu) ? "" : qu;
        }

        public String getSheng() {
            return TextUtils.isEmpty(sheng) ? "" : sheng;
        }

        public String getShi() {
            return TextUtils.isEmpty(shi) ? "" : shi;
        }

        public String getTel() {
            return TextUtils.isEmpty(tel) ? "" : tel;
        }

        public String getUid() {
            return TextUtils.isEmpty(uid) ? "" : uid;
        }

        public String getYoubian() {
            return TextUtils.isEmpty(youbian) ? "" : youbian;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsindex(String isindex) {
            this.isindex = isindex;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQu(String qu) {
            this.qu = qu;
        }

        public void setSheng(String sheng) {
            this.sheng = sheng;
        }

        public void setShi(String shi) {
            this.shi = shi;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setYoubian(String youbian) {
            this.youbian = youbian;
        }
    }
}
