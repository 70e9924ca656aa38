/*
 * Shows the moments feed for market 0, with pull-to-refresh, paged load-more, a detail screen and
 * like/unlike actions. initViews finds the views, registers a local broadcast receiver and creates
 * the login dialog. initData records whether a token is stored and requests the first page.
 * handleData receives both list and star responses. It appends list items with market 0 to
 * momentsList, keeps a single ExpandFoldTextAdapter over that list, and attaches the refresh,
 * load-more and item listeners again on each non-empty response. Load-more goes through a
 * background thread to refreshHandler, which advances page and calls loadPage. releaseResources
 * removes the receiver registered in initViews.
 */
package com.wellenia.brother.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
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
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.Brother_RingStarBean;
import com.wellenia.brother.bean.MommentsListBean;
import com.wellenia.brother.bean.RingStarBean;
import com.wellenia.brother.view.JHT_Dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrotherRing_AllFragment extends BaseFragment {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Holds moments from every list response, and the adapter is built over this same list object.
     * handleData only appends to it.
     */
    public List<MommentsListBean.Data.Moments_list> momentsList = new ArrayList<>();
    public LinearLayout emptyLayout;
    /**
     * Page number last requested: 1 at start, set back to 1 by refresh or by the broadcast, and
     * advanced by refreshHandler.
     */
    public int page = 1;

    /**
     * Set in registerReceiver; releaseResources uses it, so initViews must have run before
     * releaseResources is called.
     */
    public LocalBroadcastManager broadcastManager;
    public ExpandFoldTextAdapter adapter;
    public JHT_Dialog loginDialog;
    public boolean loggedIn;


    @Override
    public int getLayoutId() {
        return R.layout.brotherringallfragment;
    }

    @Override
    public void initView() {

    }

    //接收一个刷新的广播
    private void registerReceiver() {
        // The fragment must be attached here, since the manager instance comes from the activity.
        this.broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // Only intents sent with the action "jerry" reach mBroadcastReceiver.
        intentFilter.addAction("jerry");
        this.broadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void releaseResources() {
        this.broadcastManager.unregisterReceiver(this.mBroadcastReceiver);
    }

    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "change" extra gives null, which "yes".equals rejects without throwing, so
            // only an explicit "yes" reloads.
            String str = intent.getStringExtra("change");
            if ("yes".equals(str)) {
                //获取后台数据
                page = 1;
                // The reload starts again from page 1, and the adapter check below is needed
                // because the adapter exists only after the first non-empty list response.
                loadPage(page);
                if (adapter != null) {
                    adapter.setMoments(momentsList);
                }
            }
        }
    };

    @Override
    public void initData() {
        // Login state is read once here, from whether the "data" prefs (private mode) contain
        // "token". The listeners below use this cached value.
        SharedPreferences sharedPreferences= this.getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        loggedIn = sharedPreferences.contains("token");

        MommentsListBean mommentsListBean = new MommentsListBean();
        // The market "0" entry goes with the request alongside the page number in the URL.
        HashMap content = new HashMap<>();
        content.put("market", "0");
        getQueryWithToken(getContext(), "v1/moments/list?page=" + page, content, mommentsListBean);
    }

    @Override
    public void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerview);
        emptyLayout = view.findViewById(R.id.iv_image);

        registerReceiver();

        loginDialog = new JHT_Dialog();

    }

    //加载不同页码数据的方法
    public void loadPage(int page) {
        //业务请求
        MommentsListBean mommentsListBean = new MommentsListBean();
        // Same request as initData but for the given page; the parameter shadows the page field.
        HashMap content = new HashMap<>();
        content.put("market", "0");
        getQueryWithToken(getContext(), "v1/moments/list?page=" + page, content, mommentsListBean);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void handleData(Object obj) {
        if (obj instanceof MommentsListBean) {
            MommentsListBean mommentsListBean = (MommentsListBean) obj;
            if (mommentsListBean.getCode().equals(200)) {
                // An empty list shows emptyLayout and leaves the adapter and listeners as they
                // were.
                int num = mommentsListBean.getData().getMoments_list().size();
                if (num > 0) {
                    List<MommentsListBean.Data.Moments_list> moments_list = mommentsListBean.getData().getMoments_list();
                    for (int i=0;i<moments_list.size();i++){
                        // Items are also filtered here: only those whose getMarket() is 0 are
                        // kept, e.g. a page of 10 holding 3 items of another market adds 7.
                        if (moments_list.get(i).getMarket()==0){
                            momentsList.add(mommentsListBean.getData().getMoments_list().get(i));
                        }
                    }
                    // The adapter is created on the first non-empty response, and all listeners are
                    // attached to it again below.
                    if (adapter == null) {
                        adapter = new ExpandFoldTextAdapter(momentsList,getActivity());
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        recyclerView.setAdapter(adapter);
                    } else {
                        // Later responses only notify, because the new items were appended to the
                        // list the adapter already holds.
                        adapter.notifyDataSetChanged();
                    }

                    // Each setter call replaces the listener from the previous response.
                    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                        @Override
                        public void onRefresh(@NonNull RefreshLayout refreshLayout2) {
                            //刷新操作
                            refreshLayout2.finishRefresh();
                            page = 1;//页码重置（注意：如果这里不重置，后续加载更多的情况，会从1+1的页码开始加载）
                            loadPage(page);
                            //加载数据
                            adapter.setMoments(momentsList);
                        }
                    });

                    // The check below uses the bean this listener was attached with, the latest
                    // non-empty one. E.g. current_page 1 with last_page 4 goes on to the handler,
                    // while current_page 4 with last_page 4 stops with no more data.
                    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(@NonNull RefreshLayout refreshLayout3) {
                            //加载更多操作
                            if (mommentsListBean.getData().getCurrent_page() >= mommentsListBean.getData().getLast_page()) {
                                //当前页 大于等于 最后一页
                                //没有更多数据了
                                //调运完成加载动画
                                refreshLayout3.finishLoadMoreWithNoMoreData();
                            } else {
                                //page表示当前页，需要做自增，然后拿着自增累加后的page去加载下一页数据
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only signals the handler; handleMessage does not read
                                        // the message value 1 and always does the same work.
                                        refreshHandler.sendEmptyMessage(1);
                                    }
                                }).start();
                            }
                        }
                    });
                    // Opens the detail screen only when the loggedIn value from initData is true;
                    // otherwise it shows the login dialog.
                    adapter.setItemClickListener(new ExpandFoldTextAdapter.PL_ItemClick() {
                        @Override
                        public void onItemClick2(int position) {
                            if(loggedIn){
                                // The tapped moment's picture and nickname go to the next screen
                                // through the "picture" prefs, while its id goes as an intent
                                // extra.
                                SharedPreferences.Editor editor = getActivity().getSharedPreferences("picture", Context.MODE_PRIVATE).edit();
                                editor.putString("pictures", momentsList.get(position).getPicture());
                                editor.putString("nickname", momentsList.get(position).getNickname());
                                editor.apply();
                                Intent intent = new Intent();
                                // Appending "" turns the int id into the String extra.
                                intent.putExtra("id",momentsList.get(position).getId() + "");
                                intent.setClass(getContext(), Comment_DetailsActivity.class);
                                startActivity(intent);
                            }else{
                                loginDialog.showErrorDialog("请登录",getContext());
                            }
                        }
                    });
                    // Like and unlike post to the same v1/star/moments/{id} path and differ only
                    // in status "1" or "0" and in the bean type, which lets handleData tell the
                    // two replies apart.
                    adapter.setLikeListener(new ExpandFoldTextAdapter.ItemClick() {
                        @Override
                        public void onLike(int position) {
                            if(loggedIn){
                                int moment_id = momentsList.get(position).getId();
                                final Brother_RingStarBean brother_ringStarBean = new Brother_RingStarBean();
                                HashMap content = new HashMap<>();
                                content.put("status", "1");
                                postFormWithLoginCheckWithDialog(getContext(), "v1/star/moments/" + moment_id, content, brother_ringStarBean);
                            }else{
                                loginDialog.showErrorDialog("请登录",getContext());
                            }
                        }
                    });
                    adapter.setUnlikeListener(new ExpandFoldTextAdapter.ItemClicks() {
                        @Override
                        public void onUnlike(int position) {
                            if(loggedIn){
                                int moment_id = momentsList.get(position).getId();
                                final RingStarBean ringStarBean = new RingStarBean();
                                HashMap content = new HashMap<>();
                                content.put("status", "0");
                                postFormWithLoginCheckWithDialog(getContext(), "v1/star/moments/" + moment_id, content, ringStarBean);
                            }else{
                                loginDialog.showErrorDialog("请登录",getContext());
                            }
                        }
                    });

                } else {
                    emptyLayout.setVisibility(View.VISIBLE);//显示空布局
                }
            }
        }
        // Star replies only surface failures: a non-200 code shows a toast, success shows nothing,
        // and momentsList stays unchanged.
        if (obj instanceof Brother_RingStarBean) {
            Brother_RingStarBean brother_ringStarBean = (Brother_RingStarBean) obj;
            if (!brother_ringStarBean.getCode().equals(200)) {
                ToastUtil.showToast(getContext(), "点赞失败");
            }
        }
        if (obj instanceof RingStarBean) {
            RingStarBean ringStarBean = (RingStarBean) obj;
            if (!ringStarBean.getCode().equals(200)) {
                ToastUtil.showToast(getContext(), "点赞失败");
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {

    }

    //使用handler实现加载数据的逻辑
    public Handler refreshHandler = new Handler() {
        @Override
        @SuppressLint("WrongConstant")
        public void handleMessage(Message message) {
            // Runs once per load-more request that is not past the last page: it stops the
            // animation, then advances page, e.g. from 2 to 3, and requests that page, whose items
            // are appended through handleData.
            refreshLayout.finishLoadMore();
            page++;
            loadPage(page);
        }
    };

}
