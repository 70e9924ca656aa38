/*
 * Renders a mixed list of coupons, picking one of nine layouts from each CouponBean's item type.
 * Receivable coupons go through bindCouponData, which toggles between two sub-layouts inside one
 * view. All other types fill the same four text views: tv_price, tv_condition, tv_title and
 * tv_time. In every case the lx field selects full-reduction ("1") or discount data, and both date
 * fields are formatted as yyyy/MM/dd.
 */
package com.wellenia.brother._adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenia.brother.R;
import com.wellenia.brother._bean.CouponBean;
import com.wellenia.brother._bean.CouponRespBean;
import com.wellenia.brother.view.Utils;

import java.util.List;

public class CouponAdapter extends BaseMultiItemQuickAdapter<CouponBean, BaseViewHolder> {
    /**
     * Each addItemType pairs a CouponBean type constant with its layout, and
     * BaseMultiItemQuickAdapter inflates the layout matching each item's type. Order and discount
     * variants get layouts of their own even where their binding code is the same.
     */
    public CouponAdapter(List<CouponBean> data) {
        super(data);
        addItemType(CouponBean.TYPE_ORDER, R.layout.item_coupon_unused_order);
        addItemType(CouponBean.TYPE_ORDER_DISCOUNT, R.layout.item_coupon_unused_order_discount);
        addItemType(CouponBean.TYPE_UNUSED, R.layout.item_coupon_unused);
        addItemType(CouponBean.TYPE_USED, R.layout.item_coupon_used);
        addItemType(CouponBean.TYPE_EXPIRED, R.layout.item_coupon_expired);
        addItemType(CouponBean.TYPE_UNUSED_DISCOUNT, R.layout.item_coupon_unused_discount);
        addItemType(CouponBean.TYPE_USED_DISCOUNT, R.layout.item_coupon_used_discount);
        addItemType(CouponBean.TYPE_EXPIRED_DISCOUNT, R.layout.item_coupon_expired_discount);
        addItemType(CouponBean.TYPE_RECEIVE, R.layout.item_coupon_receive);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CouponBean item) {
        //如果是可领取的优惠券
        if (helper.getItemViewType() == CouponBean.TYPE_RECEIVE) {
            //绑定可领取优惠券的数据
            bindCouponData(helper, item.getCouponData());
        } else {
            // All four strings start empty, so a discount coupon writes an empty condition and
            // clears any text left on a recycled holder.
            String moneyData = "";//优惠金额或折扣
            String condition = "";//满减型,使用条件
            String title = "";//优惠券标题
            String tvTime = "";//有效期时间
            String u_stime = "";//优惠券开始时间
            String u_etime = "";//优惠券结束时间
            //未使用的优惠券需要监听使用按钮
            if (helper.getItemViewType() == CouponBean.TYPE_UNUSED || helper.getItemViewType() == CouponBean.TYPE_UNUSED_DISCOUNT) {
                // Only the two unused types expose tv_use as a child click; used, expired and
                // order types register no click here.
                helper.addOnClickListener(new int[]{R.id.tv_use});
            }
            //满减券
            if (item.getCouponData().getLx().equals("1")) {
                // For full-reduction coupons the price shows the amount taken off, and the
                // condition reads "满" + full + "可用". For example, full "100" gives "满100可用".
                moneyData = item.getCouponData().getJian();
                condition = "满" + item.getCouponData().getFull() + "可用";
                title = "全商品满减券";
            } else {
                // For discount coupons the price field shows the discount value as given, and no
                // condition is built.
                moneyData = item.getCouponData().getDiscount();
                title = "全商品折扣券";
            }
            //使用开始时间
            u_stime = Utils.formatDate(item.getCouponData().getU_stime(), "yyyy/MM/dd");
            //使用结束时间
            u_etime = Utils.formatDate(item.getCouponData().getU_etime(), "yyyy/MM/dd");
            // The validity label is followed by the formatted start date, a hyphen and the
            // formatted end date.
            tvTime = "有效期：" + u_stime + "-" + u_etime;

            helper.setText(R.id.tv_price, moneyData);
            helper.setText(R.id.tv_condition, condition);
            helper.setText(R.id.tv_title, title);
            helper.setText(R.id.tv_time, tvTime);
        }
    }

    /**
     * 绑定可领取的优惠券数据
     */
    private void bindCouponData(BaseViewHolder helper, CouponRespBean.DataDTO couponData) {
        //有效期文本
        String activity_time = "";
        String title = "";
        String button = "";
        // tv_use is clickable whatever the status, so the click handler must read the coupon's
        // status to choose between using and receiving it.
        helper.addOnClickListener(new int[]{R.id.tv_use});
        //满减券
        if (couponData.getLx().equals("1")) {
            //显示满减布局的信息,隐藏折扣的信息
            helper.setGone(R.id.ll_fullReduction, true);
            // A single receivable layout serves both kinds, so each bind shows one block and sets
            // the other GONE; otherwise a recycled row could show both.
            helper.setGone(R.id.ll_discount, false);
            //使用条件
            String condition = "满" + couponData.getFull() + "可用";
            //减免金额
            String moneyData = couponData.getJian();
            helper.setText(R.id.tv_priceFullReduction, moneyData);
            helper.setText(R.id.tv_conditionFullReduction, condition);
            title = "全商品满减券";
        } else {
            //隐藏满减布局,显示折扣布局
            helper.setGone(R.id.ll_fullReduction, false);
            helper.setGone(R.id.ll_discount, true);

            String moneyData = couponData.getDiscount();
            helper.setText(R.id.tv_priceDiscount, moneyData);
            title = "全商品折扣券";
        }
        // Only status "1" labels the button "立即使用"; any other value, including empty, shows
        // "立即领取".
        if (couponData.getStatus().equals("1")) {
            button = "立即使用";
        } else {
            button = "立即领取";
        }
        String u_stime = Utils.formatDate(couponData.getU_stime(), "yyyy/MM/dd");
        String u_etime = Utils.formatDate(couponData.getU_etime(), "yyyy/MM/dd");
        activity_time = "有效期：" + u_stime + "-" + u_etime;
        helper.setText(R.id.tv_title, title);
        helper.setText(R.id.tv_use, button);
        helper.setText(R.id.tv_time, activity_time);
    }
}
