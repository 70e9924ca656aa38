/*
 * Shows one category's banner above a two-column staggered list of information items. categoryId
 * and title come from the arguments that newInstance sets and initViews reads. initData resets to
 * page 1, clears infos and requests the banner and the first list page without a token. handleData
 * renders banner responses and appends non-empty list pages. Banner taps are routed first by the
 * tab title and then by the banner's action, while list taps open the details screen for that
 * item. Load-more increments page, and refreshData requests page 1 and the banner again.
 */
package com.wellenia.brother.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.wellenia.brother.R;
import com.wellenia.brother.activity.HealthCardActivity;
import com.wellenia.brother.activity.OpinionActivity;
import com.wellenia.brother.activity.ZiXun_XiangqingActivity;
import com.wellenia.brother.adapter.MyBannerAdapter;
import com.wellenia.brother.adapter.MyHomePageAdapter;
import com.wellenia.brother.base.BaseFragment;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.BannerBean;
import com.wellenia.brother.bean.InformatBean;
import com.wellenia.brother.view.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CaseFragment extends BaseFragment {

    /**
     * Read from the arguments under argKey and put into both the banner URL and the list URL.
     */
    private int categoryId;
    private MyHomePageAdapter adapter;
    private int page = 1;
    private LinearLayout emptyLayout;
    /**
     * Backing list handed to MyHomePageAdapter. initData clears it and each non-empty list
     * response appends to it, so click positions index into it.
     */
    private List<InformatBean.Data.InformationList> infos = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private LinearLayout contentLayout;
    private RecyclerView bannerRecyclerView;
    private RecyclerView recyclerView;
    /**
     * Tab title from the arguments; handleData compares it with "推荐" and "维权" to decide where a
     * banner tap goes.
     */
    private String title = "";
    /**
     * Bundle key for categoryId, shared by newInstance when writing it and initViews when reading
     * it.
     */
    static private String argKey = "case";

    // 获取当前栏目的Banner和资讯数据
    @Override
    public void initData() {
        Log.e("CaseFragment", "loadingData.........");
        page = 1;
        // 刷新时，要将之前的数据清空，避免一直累加数据
        if (infos != null) {
            infos.clear();
        }
        BannerBean bannerBean = new BannerBean();
        getWithoutToken(getContext(), "v1/banner/first/" + categoryId, bannerBean);
        InformatBean informatBean = new InformatBean();
        // page has just been set to 1 here, so this always asks for the first page.
        getWithoutToken(getContext(), "v1/information/list/" + categoryId + "?page=" + page, informatBean);
    }

    public void loadBanner() {
        BannerBean bannerBean = new BannerBean();
        getWithoutToken(getContext(), "v1/banner/first/" + categoryId, bannerBean);
    }

    // 刷新数据
    public void refreshData() {
        // 加载数据
        page = 1;
        loadPage(1);
        loadBanner();
        // 判断数据是否为空
        if (infos.size() == 0) {
            return;
        }
        adapter.replaceItems(infos);
    }

    @Override
    public void releaseResources() {
        EventBus.getDefault().unregister(getActivity());
    }

    @SuppressLint("WrongConstant")
    @Override
    public void handleData(Object o) {
        // 展示banner
        if (o instanceof BannerBean) {
            BannerBean bannerBean = (BannerBean) o;
            if (bannerBean.getCode().equals(200)) {
                // 显示Banner
                bannerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                MyBannerAdapter myBannerAdapter = new MyBannerAdapter(bannerBean, getContext());
                bannerRecyclerView.setAdapter(myBannerAdapter);
                myBannerAdapter.setItemClickListener(position -> {
                    // When Utils.isFastClick() returns true, the tap is dropped with a toast, and
                    // the list taps below work the same way.
                    if (Utils.isFastClick()) {
                        ToastUtil.showToast(getContext(), "请不要重复点击");
                        return;
                    }
                    // These two tab titles open fixed screens regardless of the banner data; every
                    // other title uses the banner's action.
                    if (title.equals("推荐")) {
                        startActivity(new Intent(getContext(), OpinionActivity.class));
                    }
                    else if (title.equals("维权")) {
                        startActivity(new Intent(getContext(), HealthCardActivity.class));
                    } else {
                        // Action, URL and title come from bannerBean.getData(), and the tapped
                        // position is not used in this branch.
                        Integer action = bannerBean.getData().getAction();
                        String target_url = bannerBean.getData().getTarget_url();
                        Log.i("target_url", String.valueOf(target_url));
                        String title = bannerBean.getData().getTitle();
                        // A null or empty target_url makes the tap do nothing.
                        if (target_url != null && !target_url.equals("")) {
                            // 跳转资讯详情页面
                            if (action.equals(1)) {
                                Intent intent = new Intent();
                                intent.setClass(getContext(), ZiXun_XiangqingActivity.class);
                                intent.putExtra("information_id", target_url);
                                intent.putExtra("title", title);
                                startActivity(intent);
                                //跳转浏览器
                            } else if (action.equals(2)) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                // 将url转为Uri
                                Uri uri = Uri.parse("http://" + target_url);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
        }
        if (o instanceof InformatBean) {
            InformatBean informatBean = (InformatBean) o;
            if (informatBean.getCode().equals(200)) {
                if (informatBean.getData().getInformation_list().size() > 0) {
                    // 瀑布流布局管理器
                    if (recyclerView.getLayoutManager() == null) {
                        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(manager);
                    }
                    for (int i = 0; i < informatBean.getData().getInformation_list().size(); i++) {
                        infos.add(informatBean.getData().getInformation_list().get(i));
                    }
                    Log.e("scy", infos.size() + "");

                    // The adapter is created once per view and then notified. A new load-more
                    // listener is created for every non-empty response.
                    if (adapter == null || recyclerView.getAdapter() == null) {
                        adapter = new MyHomePageAdapter(infos, getContext());
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // 上拉加载更多
                    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                            // Checks the paging fields of the response that installed this
                            // listener. For example, current_page 3 with last_page 3 stops
                            // loading, while 1 of 3 asks for page 2.
                            if (informatBean.getData().getCurrent_page() >= informatBean.getData().getLast_page()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                                page++;
                                loadPage(page);
                            }
                        }
                    });
                    adapter.setItemClickListener(new MyHomePageAdapter.ItemClick() {
                        @Override
                        public void onItemClick(int position) {
                            if (Utils.isFastClick()) {
                                ToastUtil.showToast(getContext(), "请不要重复点击");
                                return;
                            }
                            // The position indexes infos, the same list the adapter displays.
                            int information_id = infos.get(position).getInformation_id();
                            String title = infos.get(position).getTitle();
                            Intent intent = new Intent();
                            intent.setClass(getContext(), ZiXun_XiangqingActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("information_id", information_id + "");
                            startActivity(intent);
                        }
                    });
                } else {
                    // 没有数据时，点击重试
                    emptyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            initData();
                        }
                    });
                }
            } else {
                ToastUtil.showToast(getContext(), "展示失败");
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {

    }

    @Override
    public void initViews(View rootView) {
        contentLayout = rootView.findViewById(R.id.ll_content);

        recyclerView = rootView.findViewById(R.id.recyclerview);
        bannerRecyclerView = rootView.findViewById(R.id.recyclerview_banner);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        emptyLayout = rootView.findViewById(R.id.iv_image);
        Bundle args = getArguments();
        // Assumes the arguments are set, as newInstance does; without them getArguments() returns
        // null.
        categoryId = args.getInt(argKey);
        title = args.getString("title");
        // 禁用嵌套滚动
        bannerRecyclerView.setNestedScrollingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);

        // Pull-to-refresh is turned off, so refreshLayout is used here only for load-more.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.casefragment;
    }

    // 创建带参数的实例
    public static CaseFragment newInstance(int categoryId, String title) {
        CaseFragment f = new CaseFragment();
        Bundle args = new Bundle();
        args.putInt(argKey, categoryId);
        args.putString("title", title);
        f.setArguments(args);
        return f;
    }

    /**
     * Requests the given list page; the response is appended to infos in handleData.
     */
    public void loadPage(int page) {
        InformatBean informatBean = new InformatBean();
        getWithoutToken(getContext(), "v1/information/list/" + categoryId + "?page=" + page, informatBean);
    }
}
