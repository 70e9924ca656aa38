/*
 * Shows the user's shipping addresses in a RecyclerView and, when opened with the "shop" flag,
 * lets the user pick one. initData wires up the views and adapter callbacks, and refreshData posts
 * the app credentials. handleResult then fills the adapter with the reply. The isSelect flag, read
 * once at start, decides whether tapping a row returns a value or does nothing. Editing goes
 * through a child-view click that opens UpdateAddressActivity with that row's fields, and the add
 * button opens AddAddressActivity.
 */
package com.wellenia.brother._activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.R;
import com.wellenia.brother._adapter.AddressAdapter;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._bean.AddressBean;
import com.wellenia.brother.activity.AddAddressActivity;
import com.wellenia.brother.activity.UpdateAddressActivity;
import com.wellenia.brother.view.Utils;

import java.util.HashMap;

/**
 * 地址管理: 列出用户的收货地址, 可添加、编辑。
 * 带 shop=true 打开时为选择地址: 点一条地址以 "address" 返回给调用者。
 */
public class AddressAct extends BaseAct implements View.OnClickListener {

    //返回键
    public LinearLayout backLayout;

    //标题
    public TextView titleText;

    //添加地址
    public TextView addAddressText;

    public RecyclerView recyclerView;

    public AddressAdapter adapter;

    //是否为选择地址
    public boolean isSelect;

    @Override
    public int getLayoutId() {
        return R.layout.act_address;
    }

    @Override
    public void initData() {
        // Defaults to false, so a plain launch manages addresses and never returns one.
        isSelect = getIntent().getBooleanExtra("shop", false);
        backLayout = findViewById(R.id.ll_backLayout);
        titleText = findViewById(R.id.tv_title);
        addAddressText = findViewById(R.id.tv_addAddress);
        recyclerView = findViewById(R.id.recyclerView);
        backLayout.setOnClickListener(this);
        addAddressText.setOnClickListener(this);
        titleText.setText(isSelect ? "选择收货地址" : "地址管理");

        // Starts with no rows; rows appear only after the request in refreshData succeeds.
        adapter = new AddressAdapter(R.layout.item_address, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        //选择地址: 返回 姓名?手机号?省市区详细地址
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // In manage mode a row tap is ignored, and only the child-view click (edit) acts.
            if (!isSelect) return;
            AddressBean.DataBean item = (AddressBean.DataBean) adapter1.getData().get(position);
            Intent intent = new Intent();
            // Example: name N, tel T, region parts P, C, D and street S give "N?T?PCDS". The
            // region parts are joined with no separator, unlike the spaced add_name sent for
            // editing below.
            intent.putExtra("address", item.getName() + "?" + item.getTel() + "?"
                    + item.getSheng() + item.getShi() + item.getQu() + item.getAddress());
            setResult(RESULT_OK, intent);
            finish();
        });

        //编辑地址
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            AddressBean.DataBean item = (AddressBean.DataBean) adapter1.getData().get(position);
            Intent intent = new Intent(this, UpdateAddressActivity.class);
            intent.putExtra("name", item.getName());
            intent.putExtra("telephone", item.getTel());
            intent.putExtra("address", item.getAddress());
            intent.putExtra("add_name", item.getSheng() + " " + item.getShi() + " " + item.getQu());
            // Any isindex other than exactly "1" is sent as "0".
            intent.putExtra("status", item.getIsindex().equals("1") ? "1" : "0");
            intent.putExtra("address_id", item.getId());
            startActivity(intent);
        });
    }

    @Override
    public void refreshData() {
        // loadAppInfo runs first so that appId, appSecret, timestamp and sign hold values before
        // they go into the map.
        loadAppInfo();
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", appId);
        map.put("appsecret", appSecret);
        map.put("timestamp", timestamp);
        map.put("sign", sign);
        postRequest(context, "https://portal.example/Index/shipping_addresss.html", Utils.buildRequestBody(map), new AddressBean());
    }

    @Override
    public void handleResult(Object obj) {
        if (obj instanceof AddressBean) {
            AddressBean bean = (AddressBean) obj;
            // getCode turns null into "", so this comparison cannot throw. Any code other than
            // "200" leaves the current rows as they are.
            if (bean.getCode().equals("200")) {
                // setNewData replaces the whole list rather than appending to it.
                adapter.setNewData(bean.getData());
            }
        }
    }

    /**
     * Failures are ignored, and the list keeps whatever it showed before.
     */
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
                finish();
                break;
            case R.id.tv_addAddress:
                openActivity(AddAddressActivity.class);
                break;
        }
    }
}
