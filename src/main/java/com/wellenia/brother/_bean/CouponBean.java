/*
 * Wraps one coupon record with an integer view type for a multi-type list adapter through
 * MultiItemEntity. The adapter calls getItemType to pick a layout for each item. The same coupon
 * data can appear under different types, for example plain versus discount, or used versus
 * expired.
 */
package com.wellenia.brother._bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

// 定义用于表示Items的实体类
public class CouponBean implements MultiItemEntity {
    /**
     * The value types 1 to 3 match the discount types 4 to 6 by state: unused, used, expired.
     */
    public static final int TYPE_UNUSED = 1;
    public static final int TYPE_USED = 2;
    public static final int TYPE_EXPIRED = 3;
    // 未使用折扣券
    public static final int TYPE_UNUSED_DISCOUNT = 4;
    // 已使用折扣券
    public static final int TYPE_USED_DISCOUNT = 5;
    // 过期折扣券
    public static final int TYPE_EXPIRED_DISCOUNT = 6;
    // 可领取的优惠卷
    public static final int TYPE_RECEIVE = 7;
    public static final int TYPE_ORDER = 9;
    public static final int TYPE_ORDER_DISCOUNT = 10;

    public int itemType;
    /**
     * Returned as is by getCouponData, so it can be null. Unlike the response beans, nothing here
     * supplies a default.
     */
    public CouponRespBean.DataDTO couponData;

    public CouponBean(int itemType, CouponRespBean.DataDTO couponData) {
        this.itemType = itemType;
        this.couponData = couponData;
    }

    public CouponRespBean.DataDTO getCouponData() {
        return couponData;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setCouponData(CouponRespBean.DataDTO couponData) {
        this.couponData = couponData;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
