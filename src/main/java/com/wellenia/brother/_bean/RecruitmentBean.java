/*
 * Holds a response whose data is a list of entries, each with an id, pic_c and title as Strings.
 * getData never returns null: when data is null it returns a new empty ArrayList that is not
 * stored, so adding to it changes nothing. Each entry's getters return "" for null or empty text.
 */
package com.wellenia.brother._bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RecruitmentBean {

    public String code;
    public String msg;
    public List<DataBean> data;

    public String getCode() {
        return TextUtils.isEmpty(code) ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    public static class DataBean {
        public String id;
        public String pic_c;
        public String title;

        public String getId() {
            return TextUtils.isEmpty(id) ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPic_c() {
            return TextUtils.isEmpty(pic_c) ? "" : pic_c;
        }

        public void setPic_c(String pic_c) {
            this.pic_c = pic_c;
        }

        public String getTitle() {
            return TextUtils.isEmpty(title) ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
