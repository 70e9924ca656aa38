/*
 * Holds a response with a code, a message and a list of records, each with a time, id, picture, px
 * and url, all as strings. The getters return "" for null or empty strings and a new empty list
 * when data is null, so a missing list reads as having no entries.
 */
package com.wellenia.brother._bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerDialogBean {

    public String code;
    public String msg;
    public List<DataBean> data;

    public String getCode() {
        return TextUtils.isEmpty(code) ? "" : code;
    }

    public List<DataBean> getData() {
        // The new list is not stored, so data stays null and anything added to the returned list
        // is dropped.
        return data == null ? new ArrayList<DataBean>() : data;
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
     * Records are not Serializable, unlike AddressBean's, so they cannot be put into an Intent as
     * Serializable extras.
     */
    public static class DataBean {

        public String ctime;
        public String id;
        public String pic;
        public String px;
        public String url;

        public String getCtime() {
            return TextUtils.isEmpty(ctime) ? "" : ctime;
        }

        public String getId() {
            return TextUtils.isEmpty(id) ? "" : id;
        }

        public String getPic() {
            // Returns "" when missing, so an image loader given this value gets an empty string,
            // not null.
            return TextUtils.isEmpty(pic) ? "" : pic;
        }

        public String getPx() {
            // Kept as a string. A missing value reads as "", so a caller that sorts by it
            // numerically must handle "".
            return TextUtils.isEmpty(px) ? "" : px;
        }

        public String getUrl() {
            // Returns "" when missing, so callers can test with isEmpty before opening a link.
            return TextUtils.isEmpty(url) ? "" : url;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPx(String px) {
            this.px = px;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
