/*
 * Shows a list of recruitment posts and opens the chosen post in a web view. refreshData posts to
 * recruit_lists with no body, and handleResult replaces the adapter's data with the reply, or
 * clears it when the code is not "200" or the request fails. Tapping a child view of an item
 * builds a page URL from the uid passed in the intent and the post's id.
 */
package com.wellenia.brother._activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.R;
import com.wellenia.brother._adapter.RecruitmentAdapter;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._bean.RecruitmentBean;
import com.wellenia.brother.activity.WebViewActivity;
import com.wellenia.brother.utils.L;

import java.util.ArrayList;
import java.util.List;


public class RecruitmentAct extends BaseAct implements View.OnClickListener{

    public TextView titleText;
    public RecyclerView listView;
    public LinearLayout backLayout;

    public static final String KEY_BUNDLE_UID = "bundle_uid";

    /**
     * Puts the uid under KEY_BUNDLE_UID; initData reads it back with getStringExtra.
     */
    public static Bundle createArgs(String uid) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BUNDLE_UID, uid);
        return bundle;
    }

    @Override
    public void refreshData() {
        postRequest(context,"https://app.example/Index/recruit_lists.html",
                null,new RecruitmentBean());
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_recruitment;
    }

    @Override
    public void initData() {
        titleText = findViewById(R.id.tv_title);
        backLayout = findViewById(R.id.ll_backLayout);
        listView = findViewById(R.id.recyclerView);

        backLayout.setOnClickListener(this);

        titleText.setText("人才招聘");

        // Read once here and captured by the click lambda, so every tap uses this value. A missing
        // extra is concatenated as "null".
        String uid = getIntent().getStringExtra(KEY_BUNDLE_UID);

        List<RecruitmentBean.DataBean> dataBeans = new ArrayList<>();

        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecruitmentAdapter(R.layout.item_recruitment,dataBeans);
        listView.setAdapter(adapter);

        // Reacts to clicks on an item's child views, not on the row itself.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {

            RecruitmentBean.DataBean dataBean = (RecruitmentBean.DataBean)
                    adapter1.getData().get(position);

            // With uid 7 and post id 12, the query becomes "uid=7&id=12".
            String url = "https://app.example/xiaogenihao/qd/recruit.html?"+
                    "uid="+uid+"&id="+dataBean.getId();
            L.logError(url);
            openActivity(WebViewActivity.class,WebViewActivity.createBundle(
                    "type_customize", url, dataBean.getTitle()));

        });
    }

    /**
     * Assigned in initData. handleError checks it for null, because an error can arrive while it
     * is still unset.
     */
    public RecruitmentAdapter adapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_backLayout:
                finish();
                break;
        }
    }

    @Override
    public void handleResult(Object response) {
        if (response instanceof RecruitmentBean){
            RecruitmentBean recruitmentBean = (RecruitmentBean) response;
            if (recruitmentBean.getCode().equals("200")){

                adapter.setNewData(recruitmentBean.getData());

            }else {
                // A reply code other than "200" empties the list.
                adapter.setNewData(null);
            }
        }
    }

    @Override
    public void handleError(Throwable error) {
        if (adapter != null){
            adapter.setNewData(null);
        }
    }

    @Override
    public void releaseResources() {

    }
}
