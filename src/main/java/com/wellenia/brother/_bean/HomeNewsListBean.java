/*
 * Holds a nested response: a code, a message and a data object that wraps the list of news
 * records. The String getters turn null or "" into "", and getList returns a new empty list when
 * list is null. getData, though, returns the object as is, so it is null when the response has no
 * data. The data object and its records are both Serializable, so a whole page of records can
 * travel in an Intent or Bundle.
 */
package com.wellenia.brother._bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeNewsListBean {

    public String code;
    public DataBean data;
    public String msg;

    public String getCode() {
        return TextUtils.isEmpty(code) ? "" : code;
    }

    public DataBean getData() {
        // No default here: callers must check for null before calling getList, or they get a
        // NullPointerException.
        return data;
    }

    public String getMsg() {
        return TextUtils.isEmpty(msg) ? "" : msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Serializable together with ListBean. Serializing this object also serializes each record in
     * the list, so both levels must implement it.
     */
    public static class DataBean implements Serializable {
        public List<ListBean> list;

        public List<ListBean> getList() {
            // A new list on each null call, not stored. Adding to it leaves list null.
            return list == null ? new ArrayList<>() : list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Every field is a String, so counts and times need converting by the caller.
         */
        public static class ListBean implements Serializable {

            public String content;
            public String ctime;
            public String fid;
            public String fidname;
            public String file;
            public String id;
            public String label_title;
            public String laiyuan;
            public String pic;
            /**
             * A single string, not a list. Whatever it holds, the getter returns "" when it is
             * missing.
             */
            public String pics;
            public String pl_num;
            /**
             * A missing value reads as "", which a numeric parse rejects, so check it before any
             * comparison.
             */
            public String px;
            public String read_num;
            /**
             * A missing value comes back as "", so callers can show it directly without a null
             * check.
             */
            public String title;
            public String type;

            public String getContent() {
                return TextUtils.isEmpty(content) ? "" : content;
            }

            public String getCtime() {
                return TextUtils.isEmpty(ctime) ? "" : ctime;
            }

            public String getFid() {
                return TextUtils.isEmpty(fid) ? "" : fid;
            }

            public String getFidname() {
                return TextUtils.isEmpty(fidname) ? "" : fidname;
            }

            public String getFile() {
                return TextUtils.isEmpty(file) ? "" : file;
            }

            public String getId() {
                return TextUtils.isEmpty(id) ? "" : id;
            }

            public String getLabel_title() {
                return TextUtils.isEmpty(label_title) ? "" : label_title;
            }

            public String getLaiyuan() {
                return TextUtils.isEmpty(laiyuan) ? "" : laiyuan;
            }

            public String getPic() {
                return TextUtils.isEmpty(pic) ? "" : pic;
            }

            public String getPics() {
                return TextUtils.isEmpty(pics) ? "" : pics;
            }

            public String getPl_num() {
                // A missing value reads as "". Callers that show a count should check for ""
                // before parsing it.
                return TextUtils.isEmpty(pl_num) ? "" : pl_num;
            }

            public String getPx() {
                return TextUtils.isEmpty(px) ? "" : px;
            }

            public String getRead_num() {
                // The same "" rule applies as for pl_num.
                return TextUtils.isEmpty(read_num) ? "" : read_num;
            }

            public String getTitle() {
                return TextUtils.isEmpty(title) ? "" : title;
            }

            public String getType() {
                // Compare it as a string. A missing type reads as "" and matches no non-empty
                // value.
                return TextUtils.isEmpty(type) ? "" : type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public void setFidname(String fidname) {
                this.fidname = fidname;
            }

            public void setFile(String file) {
                this.file = file;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLabel_title(String label_title) {
                this.label_title = label_title;
            }

            public void setLaiyuan(String laiyuan) {
                this.laiyuan = laiyuan;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setPics(String pics) {
                this.pics = pics;
            }

            public void setPl_num(String pl_num) {
                this.pl_num = pl_num;
            }

            public void setPx(String px) {
                this.px = px;
            }

            public void setRead_num(String read_num) {
                this.read_num = read_num;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
