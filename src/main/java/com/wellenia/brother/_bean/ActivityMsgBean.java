/*
 * Holds the latest-activity message reply. getCode and getDes turn null or empty into "", and
 * getList turns a null list into an empty one.
 */
package com.wellenia.brother._bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新活动消息: 行在 data.list 里
 */
public class ActivityMsgBean {

    public String code;
    public String msg;
    public DataBean data;

    public String getCode() {
        return TextUtils.isEmpty(code) ? "" : code;
    }

    /**
     * Unlike getList, this returns the field as is, so a missing data object comes back as null.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public List<ListBean> list;

        public List<ListBean> getList() {
            return list == null ? new ArrayList<>() : list;
        }

        public static class ListBean {

            public String des;

            public String getDes() {
                return TextUtils.isEmpty(des) ? "" : des;
            }
        }
    }
}
