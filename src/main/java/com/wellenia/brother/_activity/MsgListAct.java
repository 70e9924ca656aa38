/*
 * Shows one server-fetched message list, either activity news or system notices, chosen by the
 * type string in the launching intent. initData reads that type once into msgType and attaches the
 * matching adapter and title. refreshData then posts the signed app credentials to the endpoint
 * for the same type. handleResult tells the two replies apart by bean class, the same classes
 * handed to postRequest, and fills the adapter on screen. A non-200 code or a request error
 * empties the list instead.
 */
package com.wellenia.brother._activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenia.brother.R;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._bean.ActivityMsgBean;
import com.wellenia.brother._bean.SystemMsgBean;
import com.wellenia.brother.view.Utils;

import java.util.HashMap;
import java.util.List;

public class MsgListAct extends BaseAct implements View.OnClickListener {

    public static final String EXTRA_UID = "bundle_uid";
    public static final String EXTRA_TYPE = "bundle_type";

    /**
     * The only value compared against; any other type string, including TYPE_SYSTEM, selects the
     * system list.
     */
    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_SYSTEM = "system";

    public LinearLayout backLayout;
    public TextView titleView;
    public RecyclerView recyclerView;
    public ActivityAdapter activityAdapter;
    public SystemAdapter systemAdapter;

    public String msgType;

    /**
     * Builds the extras that pick the list; only EXTRA_TYPE is written, and any type other than
     * TYPE_ACTIVITY shows the system list.
     */
    public static Bundle createArguments(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE, type);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_msg_list;
    }

    @Override
    public void initData() {
        backLayout = findViewById(R.id.ll_backLayout);
        recyclerView = findViewById(R.id.recyclerView);
        titleView = findViewById(R.id.tv_title);

        backLayout.setOnClickListener(this);
        msgType = getIntent().getStringExtra(EXTRA_TYPE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Both adapters are built though only one is attached, so handleResult can fill whichever
        // matches the reply class.
        activityAdapter = new ActivityAdapter(R.layout.item_msg_list,null);
        systemAdapter = new SystemAdapter(R.layout.item_msg_list, null);
        // msgType must be present in the intent, since equals is called on it; the same test in
        // refreshData keeps the request type in step with the attached adapter.
        if (msgType.equals(TYPE_ACTIVITY)) {
            recyclerView.setAdapter(activityAdapter);
            titleView.setText("最新活动");
        } else {
            recyclerView.setAdapter(systemAdapter);
            titleView.setText("系统消息");
        }
    }

    @Override
    public void refreshData() {
        // loadAppInfo runs before appId, appSecret, timestamp and sign are copied into the form
        // map.
        loadAppInfo();
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", appId);
        map.put("appsecret", appSecret);
        map.put("timestamp", timestamp);
        map.put("sign", sign);

        if (msgType.equals(TYPE_ACTIVITY)) {
            postRequest(context,
                    "https://app.example/Index/event_newss.html",
                    Utils.buildRequestBody(map),
                    new ActivityMsgBean());
        } else {
            postRequest(context,
                    "https://app.example/Index/system_messages.html",
                    Utils.buildRequestBody(map),
                    new SystemMsgBean());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleResult(Object data) {
        if (data instanceof ActivityMsgBean) {
            ActivityMsgBean activityMsgBean = (ActivityMsgBean) data;

            // Codes are compared as strings; anything but "200" replaces the list with no rows
            // rather than leaving stale ones.
            if (!activityMsgBean.getCode().equals("200")) {
                activityAdapter.setNewData(null);
                return;
            }

            // Activity replies nest the rows one level deeper (data, then list) than system
            // replies, whose data is the list itself.
            activityAdapter.setNewData(activityMsgBean.getData().getList());
        } else if (data instanceof SystemMsgBean) {
            SystemMsgBean systemMsgBean = (SystemMsgBean) data;

            if (!systemMsgBean.getCode().equals("200")) {
                systemAdapter.setNewData(null);
                return;
            }

            systemAdapter.setNewData(systemMsgBean.getData());
        }
    }

    @Override
    public void handleError(Throwable e) {
        // Both adapters are emptied because the error does not say which request failed; the null
        // checks cover an error arriving before initData has built them.
        if (activityAdapter != null) {
            activityAdapter.setNewData(null);
        }
        if (systemAdapter != null) {
            systemAdapter.setNewData(null);
        }
    }

    @Override
    public void releaseResources() {

    }

    private class ActivityAdapter extends BaseQuickAdapter<ActivityMsgBean.DataBean.ListBean, BaseViewHolder> {

        public ActivityAdapter(int layoutResId, @Nullable List<ActivityMsgBean.DataBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, ActivityMsgBean.DataBean.ListBean item) {
            // Each row shows only the description, prefixed with a fixed activity label.
            helper.setText(R.id.tv_content, "活动消息：" + item.getDes());
        }
    }

    private class SystemAdapter extends BaseQuickAdapter<SystemMsgBean.DataBean, BaseViewHolder> {

        public SystemAdapter(int layoutResId, @Nullable List<SystemMsgBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, SystemMsgBean.DataBean item) {
            // Same row layout as the activity list, with a system-message label before the
            // description.
            helper.setText(R.id.tv_content,"系统消息：" + item.getDes());
        }
    }
}
