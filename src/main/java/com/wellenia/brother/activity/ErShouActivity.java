/*
 * Shows a pull-to-refresh, load-more list of moments and keeps only entries whose market value is
 * 1. loadData and loadPage request a page with market=1. Each reply reaches handleData, which
 * appends the filtered rows to momentsList, rebuilds the adapter and registers the refresh,
 * load-more, item and like handlers again. A local broadcast with action "jerry" and extra
 * change=yes reloads page 1, and the send button opens the posting screen. The receiver is
 * registered in initView and must be unregistered in releaseResources.
 */
package com.wellenia.brother.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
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
import com.wellenia.brother.adapter.ExpandFoldTextAdapter;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.Brother_RingStarBean;
import com.wellenia.brother.bean.MommentsListBean;
import com.wellenia.brother.view.JHT_Dialog;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ErShouActivity extends BaseActivity {

    public LinearLayout titleBar;
    public ImageView channelImage;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public ImageView sendButton;
    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh or broadcast, and is raised
     * by load-more.
     */
    public int page = 1;
    /**
     * Accumulates filtered rows across replies. loadData replaces it with a fresh list, while
     * loadPage keeps it, so each page's rows are appended.
     */
    public List<MommentsListBean.Data.Moments_list> momentsList = new ArrayList<>();
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String flag = intent.getStringExtra("change");
            // Comparing from the literal side means an absent extra (null) simply skips the
            // reload.
            if ("yes".equals(flag)) {
                page = 1;
                loadPage(page);
                // adapter stays null until the first reply with rows has been handled.
                if (adapter != null) {
                    adapter.setMoments(momentsList);
                }
            }
        }
    };
    public ExpandFoldTextAdapter adapter;
    public LocalBroadcastManager broadcastManager;//注册广播

    public boolean isLoggedIn;
    public JHT_Dialog loginDialog;
    public boolean hasLoginToken;

    @Override
    public int getLayoutId() {
        return R.layout.activity_er_shou;
    }

    private void registerRefreshReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // Only local broadcasts with this action reach refreshReceiver; releaseResources removes
        // the receiver.
        intentFilter.addAction("jerry");
        broadcastManager.registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void initView() {
        channelImage = findViewById(R.id.iv_channel);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.iv_image);
        sendButton = findViewById(R.id.iv_send);
        registerRefreshReceiver();
        // hasLoginToken is read on each send-button tap, while isLoggedIn is read on every
        // loadData. isLoggedIn gates the list clicks and hasLoginToken the send button.
        loginDialog = new JHT_Dialog();
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
    }

    @Override
    public void loadData() {
        isLoggedIn = getSharedPreferences("data", MODE_PRIVATE).contains("token");
        momentsList = new ArrayList<MommentsListBean.Data.Moments_list>();
        MommentsListBean mommentsListBean = new MommentsListBean();
        HashMap<String, String> map = new HashMap<>();
        map.put("market", "1");
        // The page number goes in the path and market=1 in the query map, the same request that
        // loadPage sends.
        getQueryWithToken(this, "v1/moments/list?page=" + page, map, mommentsListBean);
    }

    @Override
    public void handleData(Object data) {
        if (data instanceof MommentsListBean) {
            MommentsListBean bean = (MommentsListBean) data;
            // The code is compared with the Integer 200 here, so this reply expects a numeric
            // code.
            if (bean.getCode().equals(200)) {
                // A reply with no rows, on any page, hides the list and shows the empty view
                // instead.
                if (bean.getData().getMoments_list().size() > 0) {
                    //遍历判断market字段中为1的作为数据显示
                    for (int j = 0; j < bean.getData().getMoments_list().size(); j++) {
                        // Rows whose market is not 1 are dropped; for example, a page of 10 rows
                        // with 3 rows of market 2 adds 7.
                        if (bean.getData().getMoments_list().get(j).getMarket() == 1) {
                            momentsList.add(bean.getData().getMoments_list().get(j));
                        }
                    }
                    // A new adapter over the whole momentsList is created for every reply, and the
                    // listeners below are registered on it again.
                    adapter = new ExpandFoldTextAdapter(momentsList, this);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this,
                            LinearLayoutManager.VERTICAL, false));
                    recyclerView.setAdapter(adapter);
                    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                        @Override
                        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                            // The refresh indicator closes at once, before the page-1 reply
                            // arrives.
                            refreshLayout.finishRefresh();
                            page = 1;
                            loadPage(page);
                            adapter.setMoments(momentsList);
                        }
                    });
                    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                            // bean is the reply that registered this listener, which is the latest
                            // one handled. For example, current_page 2 with last_page 3 requests
                            // page 3, while current_page 3 of 3 marks no more data.
                            if (bean.getData().getCurrent_page() >= bean.getData().getLast_page())
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            else {
                                refreshLayout.finishLoadMore();
                                page += 1;
                                loadPage(page);

                            }
                        }
                    });
                    adapter.setItemClickListener(new ExpandFoldTextAdapter.PL_ItemClick() {
                        @Override
                        public void onItemClick2(int position) {
                            if (isLoggedIn) {
                                // picture and nickname go to the "picture" preferences, and commit
                                // writes them synchronously before the detail screen starts. The
                                // moment id travels as a string extra.
                                SharedPreferences.Editor editor = getSharedPreferences("picture", MODE_PRIVATE).edit();
                                editor.putString("pictures", momentsList.get(position).getPicture());
                                editor.putString("nickname", momentsList.get(position).getNickname());
                                editor.commit();
                                Intent intent = new Intent();
                                intent.putExtra("id", momentsList.get(position).getId() + "");
                                intent.setClass(ErShouActivity.this, Comment_DetailsActivity.class);
                                startActivity(intent);
                            } else {
                                loginDialog.showErrorDialog("请登录", ErShouActivity.this);
                            }
                        }
                    });
                //点赞/取消赞逻辑
                    adapter.setLikeListener(new ExpandFoldTextAdapter.ItemClick() {
                        @Override
                        public void onLike(int position) {
                            if (isLoggedIn) {
                                // Like and unlike post to the same endpoint and differ only in
                                // status: 1 here, 0 in onUnlike.
                                int moment_id = momentsList.get(position).getId();
                                Brother_RingStarBean ringStarBean = new Brother_RingStarBean();
                                HashMap<String, String> map = new HashMap<>();
                                map.put("status", "1");
                                postFormWithLoginCheck(ErShouActivity.this, "v1/star/moments/" + moment_id, map, ringStarBean);
                            } else {
                                loginDialog.showErrorDialog("请登录", ErShouActivity.this);
                            }
                        }
                    });
                    adapter.setUnlikeListener(new ExpandFoldTextAdapter.ItemClicks() {
                        @Override
                        public void onUnlike(int position) {
                            if (isLoggedIn) {
                                int moment_id = momentsList.get(position).getId();
                                Brother_RingStarBean ringStarBean = new Brother_RingStarBean();
                                HashMap<String, String> map = new HashMap<>();
                                map.put("status", "0");
                                postFormWithLoginCheck(ErShouActivity.this, "v1/star/moments/" + moment_id, map, ringStarBean);
                            } else {
                                loginDialog.showErrorDialog("请登录", ErShouActivity.this);
                            }
                        }
                    });
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPageResumed() {
        // Handlers are set on each resume, replacing the previous ones.
        channelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sendButton.setOnClickListener(v -> {
            hasLoginToken = getSharedPreferences("data", MODE_PRIVATE).contains("token");
            // The fast-click check comes before the login check, so a rapid repeat tap only shows
            // a toast, even when the user is logged in.
            if (Utils.isFastClick()) {
                ToastUtil.showToast(this, "请不要重复点击");
            } else if (hasLoginToken) {
                Intent intent = new Intent();
                intent.setClass(this, Brother_SendActivity.class);
                // createBundle marks the posting screen with the typeErshou type.
                intent.putExtras(Brother_SendActivity.createBundle(Brother_SendActivity.typeErshou));
                startActivity(intent);
            } else {
                loginDialog.showErrorDialog("请登录", this);
            }
        });
    }

    /**
     * Unlike loadData, this neither resets momentsList nor reads the login state again.
     */
    public void loadPage(int pageNum) {

        MommentsListBean mommentsListBean = new MommentsListBean();
        HashMap<String, String> map = new HashMap<>();
        map.put("market", "1");
        getQueryWithToken(this, "v1/moments/list?page=" + pageNum, map, mommentsListBean);
    }

    @Override
    public void releaseResources() {
        // Pairs with registerRefreshReceiver in initView, which is also where broadcastManager is
        // set.
        broadcastManager.unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onFailure(Throwable t) {

    }
}
