/*
 * Shows a paged list of moments requested with the market=1 filter, and lets a logged-in user open
 * one, like it or unlike it. initData reads the login state and requests the current page, and
 * each response arrives in handleData as a MommentsListBean. Every non-empty page is appended to
 * the shared moments list, and the adapter and vertical layout are built once over that list.
 * After that, every non-empty page installs a fresh set of refresh, load-more, item-click, like
 * and unlike listeners. A local broadcast with action "jerry" and extra change="yes" resets paging
 * to page 1. The receiver is registered in initViews and must be unregistered in releaseResources.
 */
package com.wellenia.brother.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wellenia.brother.R;
import com.wellenia.brother.activity.Comment_DetailsActivity;
import com.wellenia.brother.adapter.ExpandFoldTextAdapter;
import com.wellenia.brother.base.BaseFragment;
import com.wellenia.brother.bean.Brother_RingStarBean;
import com.wellenia.brother.bean.MommentsListBean;
import com.wellenia.brother.view.JHT_Dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists moments filtered with market=1. The adapter is built once over the shared moments list, and
 * each non-empty page response reinstalls its listeners.
 */
public class BrotherRing_ErShouFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    /**
     * Page number sent in the list query. It starts at 1, is reset to 1 by pull-to-refresh and by
     * the change broadcast, and is incremented by load-more.
     */
    private int page = 1;
    /**
     * Backing list shared with the adapter, which is built over this same instance. Responses
     * append to it, so the positions passed to the click listeners index straight into it.
     */
    private List<MommentsListBean.Data.Moments_list> moments = new ArrayList<>();
    private LocalBroadcastManager broadcastManager;
    private ExpandFoldTextAdapter adapter;
    /**
     * Cached by initData and only read by the click listeners. A login that happens after initData
     * only takes effect on the next initData call.
     */
    private boolean loggedIn;
    private JHT_Dialog dialog;

    // 每次进入页面判断用户是否登录
    @Override
    public void initData() {
        SharedPreferences sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        // Login is judged only by whether the "token" key exists, not by its value.
        loggedIn = sp.contains("token");
        MommentsListBean mommentsListBean = new MommentsListBean();
        Map<String, String> map = new HashMap<>();//存放参数
        map.put("market", "1");
        // Same request that loadPage builds; the result is handled asynchronously in handleData.
        getQueryWithToken(getContext(), "v1/moments/list?page=" + page, map, mommentsListBean);
    }

    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Calling equals on the literal means a missing "change" extra (null) is simply
            // ignored instead of throwing.
            if ("yes".equals(intent.getStringExtra("change"))) {
                page = 1;
                loadPage(page);
                // The adapter exists only after a non-empty page response in handleData.
                if (adapter != null) {
                    adapter.setMoments(moments);
                }
            }
        }
    };

    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jerry");
        // Registered with LocalBroadcastManager, so only in-process broadcasts with action "jerry"
        // reach changeReceiver.
        broadcastManager.registerReceiver(changeReceiver, intentFilter);
    }

    @Override
    public void releaseResources() {

        // broadcastManager is assigned in registerReceiver, which initViews calls, so this assumes
        // initViews has already run.
        broadcastManager.unregisterReceiver(changeReceiver);
    }

    @Override
    public void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        emptyLayout = rootView.findViewById(R.id.iv_image);

        registerReceiver();

        dialog = new JHT_Dialog();
    }

    @Override
    public void initView() {

    }

    @Override
    @SuppressLint("WrongConstant")
    public void handleData(Object o) {
        if (o instanceof  MommentsListBean) {
            MommentsListBean mommentsListBean = (MommentsListBean) o;
            // Responses whose code is not 200 are ignored, which leaves both the list and the
            // views unchanged.
            if (mommentsListBean.getCode().equals(200)){
                if (mommentsListBean.getData().getMoments_list().size() > 0) {
                    for (int i = 0; i < mommentsListBean.getData().getMoments_list().size(); i++) {
                        moments.add(mommentsListBean.getData().getMoments_list().get(i));
                    }
                    // The adapter and layout manager are created on the first non-empty
                    // response. Each new page replaces the listeners installed by the
                    // previous one.
                    if (adapter == null) {
                        adapter = new ExpandFoldTextAdapter(moments, getActivity());
                        // The vertical layout manager is set only together with the first adapter,
                        // so later pages keep the existing one.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                        @Override
                        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                            // The refresh indicator is closed at once, before the page-1 request
                            // has returned.
                            refreshLayout.finishRefresh();
                            page = 1;
                            loadPage(page);
                            adapter.setMoments(moments);
                        }
                    });

                    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                            // Reads the paging fields of the response that installed this
                            // listener, which is always the latest non-empty page. For example,
                            // current_page 2 of last_page 2 ends loading with no more data, while
                            // current_page 1 of 3 requests page 2.
                            if (mommentsListBean.getData().getCurrent_page() >= mommentsListBean.getData().getLast_page()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                                page++;
                                loadPage(page);
                            }
                        }
                    });

                    adapter.setItemClickListener(new ExpandFoldTextAdapter.PL_ItemClick() {
                        @Override
                        public void onItemClick2(int position) {
                            if (loggedIn) {
                                // 把头像和昵称存在文件中
                                SharedPreferences.Editor editor = getActivity().getSharedPreferences("picture", Context.MODE_PRIVATE).edit();
                                editor.putString("pictures", moments.get(position).getPicture());
                                editor.putString("nickname", moments.get(position).getNickname());
                                editor.commit();

                                Intent intent = new Intent();
                                // The id is passed as a String, made by concatenating it with an
                                // empty string.
                                intent.putExtra("id", moments.get(position).getId() + "");
                                intent.setClass(getContext(), Comment_DetailsActivity.class);
                                startActivity(intent);
                            }else {
                                // Logged-out taps get an error dialog instead of navigation, and
                                // the like and unlike handlers below do the same.
                                dialog.showErrorDialog("请登录", getContext());
                            }
                        }
                    });

                    adapter.setLikeListener(new ExpandFoldTextAdapter.ItemClick() {
                        @Override
                        public void onLike(int position) {
                            if (loggedIn) {
                                int moment_id = moments.get(position).getId();
                                Brother_RingStarBean brother_ringStarBean = new Brother_RingStarBean();
                                Map<String, String> map = new HashMap<>();
                                // Like and unlike post to the same endpoint for the moment id;
                                // only this status differs, "1" here and "0" in onUnlike.
                                map.put("status", "1");
                                postFormWithLoginCheckWithDialog(getContext(), "v1/star/moments/" + moment_id, map, brother_ringStarBean);
                            }else {
                                dialog.showErrorDialog("请登录", getContext());
                            }
                        }
                    });

                    adapter.setUnlikeListener(new ExpandFoldTextAdapter.ItemClicks() {
                        @Override
                        public void onUnlike(int position) {
                            if (loggedIn) {
                                int moment_id = moments.get(position).getId();
                                Brother_RingStarBean brother_ringStarBean = new Brother_RingStarBean();
                                Map<String, String> map = new HashMap<>();
                                map.put("status", "0");
                                postFormWithLoginCheckWithDialog(getContext(), "v1/star/moments/" + moment_id, map, brother_ringStarBean);
                            }else {
                                dialog.showErrorDialog("请登录", getContext());
                            }
                        }
                    });

                } else {
                    // An empty page hides the whole refresh layout, including any rows already
                    // shown, and shows the empty view in its place.
                    refreshLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {

    }

    @Override
    public int getLayoutId() {
        // Uses the brotherringallfragment layout, which is expected to provide refreshLayout,
        // recyclerview and iv_image.
        return R.layout.brotherringallfragment;
    }

    /**
     * Builds the same market=1 request as initData, but for the given page. The response is
     * handled asynchronously in handleData.
     */
    public void loadPage(int page) {
        MommentsListBean mommentsListBean = new MommentsListBean();
        Map<String, String> map = new HashMap<>();
        map.put("market", "1");
        getQueryWithToken(getContext(), "v1/moments/list?page=" + page, map, mommentsListBean);
    }
}
