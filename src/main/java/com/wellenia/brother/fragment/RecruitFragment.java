/*
 * Hosts the recruitment page: on start it notes whether a login token is stored and requests the
 * company list without a token. initViews binds the views and passes the title bar to
 * TranslucentStatusUtil. When a screen launched from here returns the matching result, the
 * fragment replaces itself with a fresh instance.
 */
package com.wellenia.brother.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseFragment;
import com.wellenia.brother.bean.Company_listBean;
import com.wellenia.brother.view.JHT_Dialog;
import com.wellenia.brother.view.TranslucentStatusUtil;

public class RecruitFragment extends BaseFragment {

    public TextView joinButton;

    public RecyclerView recyclerView;
    public TextView text_title;
    public LinearLayout image_view;
    public LinearLayout title_bar;

    public JHT_Dialog dialog;

    /**
     * True when the "data" preferences file holds a "token" key; only the key's presence is
     * checked, not its value.
     */
    public boolean isLogin;

    @Override
    public int getLayoutId() {       
        return R.layout.recruitfragment;
    }

    @Override
    public void initView() {
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void initData() {
        // Needs the hosting activity, so this runs only while the fragment is attached.
        isLogin = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).contains("token");
        Company_listBean company_listBean = new Company_listBean();
        getWithoutToken(getContext(), "v1/employ/company/list", company_listBean);
    }

    @Override
    public void initViews(View view) {
        joinButton = view.findViewById(R.id.tv_join);
        recyclerView = view.findViewById(R.id.recyclerview);
        text_title = view.findViewById(R.id.tv_title);
        image_view = view.findViewById(R.id.iv_image);
        title_bar = view.findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(getActivity(), title_bar);
        dialog = new JHT_Dialog();
    }

    @Override
    public void onFailure(Throwable e) {
    }

    @SuppressLint("WrongConstant")
    @Override
    public void handleData(Object response) {
        if (response instanceof Company_listBean) {
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 together with result code 10 triggers the swap; any other pair is
        // ignored.
        if (requestCode == 1 && resultCode == 10) {
            // Replaces the content of the ll_recruit container with a new instance of this
            // fragment, so its fields start over.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ll_recruit, new RecruitFragment());
            transaction.commit();
        }
    }


}
