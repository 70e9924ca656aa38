/*
 * Builds one tab per category fetched from v1/category/list without a token. initData sends the
 * request, and handleData receives the CategoryBean. For each category it adds a tab named after
 * the category and creates one empty Fragment, then binds the pages through MyFragmentAdapter,
 * which also gets the whole bean. An empty category list swaps the pager for emptyLayout, and a
 * non-200 code shows a toast. initViews also passes the title bar to TranslucentStatusUtil.
 */
package com.wellenia.brother.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.wellenia.brother.R;
import com.wellenia.brother.adapter.MyFragmentAdapter;
import com.wellenia.brother.base.BaseFragment;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.CategoryBean;
import com.wellenia.brother.view.TranslucentStatusUtil;

import java.util.ArrayList;
import java.util.List;

public class BrotherRingZhihuFragment extends BaseFragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List<Fragment> fragments;//fragment集合
    public LinearLayout searchLayout;
    public LinearLayout emptyLayout;
    public LinearLayout titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.brotherringzhihufragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        CategoryBean categoryBean = new CategoryBean();
        BrotherRingZhihuFragment.this.getWithoutToken(getContext(), "v1/category/list", categoryBean);
    }

    @Override
    public void initViews(View view) {
        tabLayout = view.findViewById(R.id.table);
        viewPager = view.findViewById(R.id.fragment1_viewpager);
        searchLayout = view.findViewById(R.id.rl_search);
        emptyLayout = view.findViewById(R.id.iv_image);
        titleBar = view.findViewById(R.id.ll_title_bar);
        // Uses getActivity(), so the fragment must already be attached when initViews runs.
        TranslucentStatusUtil.setTranslucentStatus(getActivity(), titleBar);
    }

    @Override
    public void handleData(Object obj) {
        if (obj instanceof CategoryBean) {
            CategoryBean categoryBean = (CategoryBean) obj;//强转
            // The branch is taken only when getCode() yields an Integer equal to 200; any other
            // code goes to the toast below.
            if (categoryBean.getCode().equals(200)) {
                int categoryNum = categoryBean.getData().size();
                if (categoryNum > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    List<CategoryBean.DataList> data = categoryBean.getData();
                    // A new list is built on each response, with exactly data.size() entries, e.g.
                    // 3 categories give 3 pages.
                    fragments = new ArrayList<Fragment>();
                    for (int i = 0; i < data.size(); i++) {
                        tabLayout.addTab(tabLayout.newTab().setText(data.get(i).getCategory_name()));
                        // one page per category, so the adapter's titles rebuild these tabs below
                        fragments.add(new Fragment());
                    }
                    // The adapter gets the whole bean with the pages, so its page count and tab
                    // text can both come from the same response.
                    MyFragmentAdapter myAdapter2 = new MyFragmentAdapter(getChildFragmentManager(), fragments, categoryBean);
                    viewPager.setAdapter(myAdapter2);
                    // This call comes after setAdapter, so the TabLayout takes its tab count and
                    // titles from MyFragmentAdapter.
                    tabLayout.setupWithViewPager(viewPager);
                } else {
                    // Only one of emptyLayout and the pager is visible at a time, in this branch
                    // and in the branch above.
                    emptyLayout.setVisibility(View.VISIBLE);//显示空布局
                    viewPager.setVisibility(View.GONE);//隐藏ViewPager
                }
            } else {
                ToastUtil.showToast(getContext(), "tablayout查询失败");
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {

    }

    @Override
    public void releaseResources() {
    }
}
