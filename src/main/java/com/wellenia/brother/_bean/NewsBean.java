/*
 * Wraps one news list entry and an integer item type, so a BaseRecyclerViewAdapterHelper
 * multi-item adapter can pick the row layout from getItemType. The one-argument constructor leaves
 * Bean null for rows with no entry.
 */
package com.wellenia.brother._bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NewsBean implements MultiItemEntity {
    public int itemType;
    public HomeNewsListBean.DataBean.ListBean Bean;

    public NewsBean(int itemType) {
        this.itemType = itemType;
    }

    public NewsBean(int itemType, HomeNewsListBean.DataBean.ListBean bean) {
        this.itemType = itemType;
        Bean = bean;
    }

    public HomeNewsListBean.DataBean.ListBean getBean() {
        return Bean;
    }

    public void setBean(HomeNewsListBean.DataBean.ListBean bean) {
        Bean = bean;
    }

    /**
     * Item type values 1 to 5. Neither constructor nor setItemType checks that a given value is
     * one of them.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


}
