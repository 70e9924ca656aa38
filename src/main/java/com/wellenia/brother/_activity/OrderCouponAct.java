/*
 * Lists the user's coupons from the server and hands the chosen coupon's id back to the activity
 * that opened this screen. initData binds the views and an adapter that starts out empty.
 * refreshData posts a signed request, and handleResult turns each returned item into a CouponBean
 * that the adapter shows. Tapping a coupon finishes with RESULT_OK and that coupon's id under
 * "ID". Tapping the empty-state layout finishes with RESULT_OK and an empty id, while back
 * finishes with no result set.
 */
package com.wellenia.brother._activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.R;
import com.wellenia.brother._adapter.CouponAdapter;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._bean.CouponBean;
import com.wellenia.brother._bean.CouponRespBean;
import com.wellenia.brother.view.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderCouponAct extends BaseAct implements View.OnClickListener {

    //返回键
    public LinearLayout backLayout;

    //优惠券空页面
    public RelativeLayout noCouponLayout;

    //优惠券空页面图片
    public ImageView noCouponImage;

    //标题
    public TextView titleText;

    public RecyclerView recyclerView;

    public boolean loaded = false;

    public CouponAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.act_order_coupon;
    }

    @Override
    public void initData() {
        backLayout = findViewById(R.id.ll_backLayout);
        noCouponLayout = findViewById(R.id.rl_noCoupon);
        noCouponImage = findViewById(R.id.iv_noCoupon);
        titleText = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);
        backLayout.setOnClickListener(this);
        noCouponLayout.setOnClickListener(this);
        titleText.setText("优惠券");


        // The adapter starts with no data; handleResult supplies the list through setNewData.
        adapter = new CouponAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        //选中优惠券后返回其id
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The item is looked up in the adapter's own data by position, so it matches whatever
            // list setNewData last installed.
            CouponBean bean = (CouponBean) adapter1.getData().get(position);
            Intent intent = new Intent();
            // The "ID" key is shared with the no-coupon branch in onClick, so the caller reads one
            // key for both outcomes.
            intent.putExtra("ID", bean.getCouponData().getId());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void refreshData() {
        // loadAppInfo runs before the map is built because the map reads the appId, appSecret,
        // timestamp and sign fields.
        loadAppInfo();
        HashMap<String, String> map = new HashMap<>();

        map.put("appid", appId);
        map.put("appsecret", appSecret);
        map.put("timestamp", timestamp + "");
        map.put("sign", sign);
        // The zt filter is sent as the string "1".
        map.put("zt", 1 + "");
        postRequest(context, "https://app.example/Shop/user_coupons.html", Utils.buildRequestBody(map), new CouponRespBean());
    }

    @Override
    public void handleResult(Object obj) {
        if (obj instanceof CouponRespBean) {
            CouponRespBean bean = (CouponRespBean) obj;
            // Any code other than "200" leaves the current list as it was.
            if (bean.getCode().equals("200")) {
                List<CouponBean> beanList = new ArrayList<>();
                for (CouponRespBean.DataDTO item : bean.getData()) {
                    // An lx of "1" gives TYPE_ORDER; every other value, including an empty one,
                    // gives TYPE_ORDER_DISCOUNT.
                    if (item.getLx().equals("1")) {
                        beanList.add(new CouponBean(CouponBean.TYPE_ORDER, item));
                    } else {
                        beanList.add(new CouponBean(CouponBean.TYPE_ORDER_DISCOUNT, item));
                    }
                }
                // setNewData replaces the whole list, so a repeated refresh does not duplicate
                // entries.
                adapter.setNewData(beanList);
            }
        }
    }

    @Override
    public void handleError(Throwable e) {
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_backLayout:
                // Finishing without setResult leaves the caller with the default RESULT_CANCELED.
                finish();
                break;
            case R.id.rl_noCoupon:
                //不使用优惠券，返回空id
                Intent intent = new Intent();
                // An empty id tells the caller that no coupon is used, which differs from backing
                // out.
                intent.putExtra("ID", "");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
