/*
 * Home screen fragment that inflates its layout, pads the title bar below the status bar and hosts
 * one CaseFragment in fl_content.
 */
package com.wellenia.brother.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.wellenia.brother.R;
import com.wellenia.brother.view.TranslucentStatusUtil;

/**
 * description: 首页: 资讯栏目 (Banner + 资讯列表, 由 CaseFragment 展示)
 */
public class HomepageFragment extends Fragment {

    //首页资讯栏目
    public static final int CATEGORY_ID = 226;

    public LinearLayout titleBarLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homepagefragment, container, false);
        titleBarLayout = view.findViewById(R.id.ll_title_bar);
        // The layout is inflated fresh on each call, so the status-bar padding is added once per
        // view.
        TranslucentStatusUtil.setTranslucentStatus(getActivity(), titleBarLayout);
        // 重建时栏目 Fragment 由 getChildFragmentManager 恢复, 不再添加
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_content, CaseFragment.newInstance(CATEGORY_ID, "首页"), "case")
                    .commit();
        }
        return view;
    }
}
