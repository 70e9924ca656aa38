/*
 * Shows either the user's own coupons or a list of coupons that can be claimed, depending on an
 * integer type passed in the launching intent. refreshData reads the type into couponType, sets
 * the title and posts one of three shop requests. handleResult turns a CouponRespBean into typed
 * CouponBean items for CouponAdapter; for a ResponseBean from a claim, it shows a toast and, on
 * success, reloads the claimable list. couponType is shared state: the item click handler and the
 * result mapping both branch on it, with 7 meaning the claimable list and 0 meaning all owned
 * coupons. refreshData writes to titleText, so initData has to run before it.
 */
package com.wellenia.brother._activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.R;
import com.wellenia.brother._adapter.CouponAdapter;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._bean.CouponBean;
import com.wellenia.brother._bean.CouponRespBean;
import com.wellenia.brother._bean.ResponseBean;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.view.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponAct extends BaseAct {

    /**
     * Intent extra key for the integer coupon type that refreshData reads; a missing extra reads
     * as 0.
     */
    public static final String bundleType = "bundle_type";
    public static final String bundleJumpType = "bundle_jump_type";
    public static final String jumpTypeReceive = "jump_type_receive";
    public static final String jumpTypeOrder = "jump_type_order";

    public TextView titleText;
    public CouponAdapter couponAdapter;
    /**
     * 0 means all owned coupons, 1 to 3 one state of owned coupons (sent to the server as zt), and
     * 7 the claimable coupons; it is set in refreshData.
     */
    public int couponType = 0;

    public static Bundle createArgs(int type) {
        Bundle args = new Bundle();
        args.putInt(bundleType, type);
        return args;
    }

    /**
     * Same as createArgs, but also stores a jump-type string under bundleJumpType, such as
     * jumpTypeReceive or jumpTypeOrder.
     */
    public static Bundle createArgsWithJumpType(int type, String jumpType) {
        Bundle args = new Bundle();
        args.putInt(bundleType, type);
        args.putString(bundleJumpType, jumpType);
        return args;
    }

    /**
     * Claims one coupon by id using the app credentials. The reply reaches handleResult as a
     * ResponseBean, and on success that reloads the claimable list.
     */
    private void receiveCoupon(String couponId) {
        loadAppInfo();
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", this.appId);
        map.put("appsecret", this.appSecret);
        map.put("timestamp", "" + this.timestamp);
        map.put("sign", this.sign);
        map.put("id", couponId);
        postRequest(context, "https://api.example/Shop/receive_coupons.html", Utils.buildRequestBody(map), new ResponseBean());
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_coupon;
    }

    @Override
    public void initData() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        titleText = findViewById(R.id.tv_title);
        findViewById(R.id.ll_backLayout).setOnClickListener((view) -> finish());
        couponAdapter = new CouponAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(couponAdapter);
        // In the claimable list (type 7), tapping a coupon whose status is "2" claims it in place.
        // Every other tap, including every tap in the owned lists, opens the shop web page.
        couponAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            if (couponType == 7) {
                CouponBean couponBean = (CouponBean) baseQuickAdapter.getData().get(position);
                if (couponBean.getCouponData().getStatus().equals("2")) {
                    receiveCoupon(couponBean.getCouponData().getId());
                } else {
                    openActivity(ShopWebViewAct.class);
                }
            } else {
                openActivity(ShopWebViewAct.class);
            }
        });
    }

    @Override
    public void refreshData() {
        // Read on each refresh so every branch below, and later clicks and results, use the
        // intent's current type.
        couponType = getIntent().getIntExtra(bundleType, 0);
        if (couponType == 7) {
            titleText.setText("领取优惠券");
            // The stored user id from login, or "0" if there is none; the claimable list is
            // fetched by uid alone, without app credentials.
            String uid = (String) SPUtil.get(context, "id", "0");
            L.logError("UID:" + uid);
            HashMap<String, String> map = new HashMap<>();
            map.put("uid", uid);
            postRequest(context, "https://api.example/Shop/coupon_lists.html", Utils.buildRequestBody(map), new CouponRespBean());
        } else {
            titleText.setText("优惠券");
            // Runs before the credential fields are read into the request map below.
            this.loadAppInfo();
            HashMap<String, String> map = new HashMap<>();
            map.put("appid", this.appId);
            map.put("appsecret", this.appSecret);
            map.put("timestamp", "" + this.timestamp);
            map.put("sign", this.sign);
            // Type 0 sends no zt, so the request carries no state filter; for types 1 to 3 the
            // type itself is sent as the state code.
            if (couponType != 0) {
                map.put("zt", "" + couponType);
            }
            postRequest(context, "https://api.example/Shop/user_coupons.html", Utils.buildRequestBody(map), new CouponRespBean());
        }
    }

    @Override
    public void handleResult(Object object) {
        if (object instanceof CouponRespBean) {
            CouponRespBean couponRespBean = (CouponRespBean) object;
            if (couponRespBean.getCode().equals("200")) {
                List<CouponBean> list = new ArrayList<>();
                // Map each coupon's kind (lx) and state (zt) to an item type for the adapter
                for (CouponRespBean.DataDTO couponData : couponRespBean.getData()) {
                    // For type 0 the layout comes from each coupon. lx "1" picks the plain layouts
                    // and any other lx the discount layouts, then zt 1/2/3 picks unused, used or
                    // expired. For example, lx "2" with zt "3" gives TYPE_EXPIRED_DISCOUNT. An
                    // unrecognised zt leaves itemType at 0.
                    if (couponType == 0) {
                        int itemType = 0;
                        if (couponData.getLx().equals("1")) {
                            if (couponData.getZt().equals("1")) {
                                itemType = CouponBean.TYPE_UNUSED;
                            } else if (couponData.getZt().equals("2")) {
                                itemType = CouponBean.TYPE_USED;
                            } else if (couponData.getZt().equals("3")) {
                                itemType = CouponBean.TYPE_EXPIRED;
                            }
                        } else if (couponData.getZt().equals("1")) {
                            itemType = CouponBean.TYPE_UNUSED_DISCOUNT;
                        } else if (couponData.getZt().equals("2")) {
                            itemType = CouponBean.TYPE_USED_DISCOUNT;
                        } else if (couponData.getZt().equals("3")) {
                            itemType = CouponBean.TYPE_EXPIRED_DISCOUNT;
                        }
                        list.add(new CouponBean(itemType, couponData));
                    } else if (couponType == 7) {
                        list.add(new CouponBean(CouponBean.TYPE_RECEIVE, couponData));
                    } else {
                        // The request already asked for one state, so only lx is checked here; a
                        // type other than 1 to 3 falls through with itemType 0.
                        int itemType = 0;
                        if (couponType == 1) {
                            if (couponData.getLx().equals("1")) {
                                itemType = CouponBean.TYPE_UNUSED;
                            } else {
                                itemType = CouponBean.TYPE_UNUSED_DISCOUNT;
                            }
                        } else if (couponType == 2) {
                            if (couponData.getLx().equals("1")) {
                                itemType = CouponBean.TYPE_USED;
                            } else {
                                itemType = CouponBean.TYPE_USED_DISCOUNT;
                            }
                        } else if (couponType == 3) {
                            if (couponData.getLx().equals("1")) {
                                itemType = CouponBean.TYPE_EXPIRED;
                            } else {
                                itemType = CouponBean.TYPE_EXPIRED_DISCOUNT;
                            }
                        }
                        list.add(new CouponBean(itemType, couponData));
                    }
                }
                // Replaces the adapter's whole list rather than appending to it.
                couponAdapter.setNewData(list);
            }
        }
        // A ResponseBean arrives here as the reply to receiveCoupon.
        if (object instanceof ResponseBean) {
            ResponseBean responseBean = (ResponseBean) object;
            if (responseBean.getCode().equals("200")) {
                ToastUtil.showToast(this, "领取成功");
                String uid = (String) SPUtil.get(context, "id", "0");
                L.logError("UID:" + uid);
                HashMap<String, String> map = new HashMap<>();
                map.put("uid", uid);
                // Fetches the claimable list again so the claimed coupon's new status is shown.
                postRequest(context, "https://api.example/Shop/coupon_lists.html", Utils.buildRequestBody(map), new CouponRespBean());
            } else {
                ToastUtil.showToast(this, responseBean.getMsg());
            }
        }
    }

    @Override
    public void handleError(Throwable throwable) {
    }

    @Override
    public void releaseResources() {
    }
}
