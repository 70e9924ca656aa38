/*
 * Shows a paged list of websites fetched from the v1/website endpoint and sends a PATCH request
 * for an item the user taps. loadData requests the page held in page, and each reply reaches
 * handleData. handleData appends the items to the shared websites list that the adapter renders.
 * It also sets the pull-to-refresh, load-more and item-click listeners, which send further
 * requests through loadPage or patchWithLoginCheck. Leaving by the back key or the channel image
 * sends a local "array" broadcast with updata set to "no" and sets result code 10 before
 * finishing.
 */
package com.wellenia.brother.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.wellenia.brother.adapter.WebSiteAdapter;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.UpdataWebsiteBean;
import com.wellenia.brother.bean.WebsiteBean;
import com.wellenia.brother.view.TranslucentStatusUtil;

import java.util.ArrayList;
import java.util.List;

public class WebSiteActivity extends BaseActivity {
    /**
     * Holds the items of every successful page in order; the adapter is built over this same list
     * instance, so it must be appended to rather than reassigned.
     */
    public List<WebsiteBean.Data.DataList> websites=new ArrayList<>();
    public WebSiteAdapter adapter;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public ImageView channelImage;
    public LinearLayout imageLayout,titleBar;

    public WebSiteActivity() {
    }

    /**
     * Page number to request; loadData sends it, refresh resets it to 1 and load-more increments
     * it before calling loadPage.
     */
    public int page=1;
    @Override
    public void onPageResumed() {
        // Set again on each resume, replacing the previous listener; it repeats the onBackPressed
        // steps so both ways out send the same broadcast and result.
        channelImage.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                // The broadcast goes through LocalBroadcastManager, so only receivers registered
                // with it in this app get it.
                Intent intent = new Intent("array");
                // 传递消息值
                intent.putExtra("updata", "no");
                LocalBroadcastManager.getInstance(WebSiteActivity.this).sendBroadcast
                        (intent);
                // setResult has to come before finish, or the result code is not delivered to the
                // activity that started this one.
                setResult(10);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);
        channelImage = findViewById(R.id.iv_channel);
        imageLayout=findViewById(R.id.iv_image);
        titleBar=findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this,titleBar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_site;
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void loadData() {
        WebsiteBean bean=new WebsiteBean();
        // handleData tells replies apart by bean type, so this request is handled in its
        // WebsiteBean branch.
        getWithToken(this,"v1/website?page="+page,bean);
    }

    /**
     * 重写手机自带返回事件，这样可以关闭当前页面
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent("array");
        // 传递消息值
        intent.putExtra("updata", "no");
        LocalBroadcastManager.getInstance(WebSiteActivity.this).sendBroadcast
                (intent);
        setResult(10);
        // setResult above runs first so the code 10 is set before the activity finishes.
        super.onBackPressed();
        finish();
    }

    /**
     * Request failures are ignored here; the refresh and load-more indicators are already finished
     * by their listeners before or right after the request.
     */
    @Override
    public void onFailure(Throwable e) {

    }

    /**
     * Same request as loadData but for the given page, used by the refresh and load-more
     * listeners.
     */
    public void loadPage(int pages){
        WebsiteBean bean=new WebsiteBean();
        getWithToken(WebSiteActivity.this,"v1/website?page="+pages,bean);
    }
    @SuppressLint("WrongConstant")
    @Override
    public void handleData(Object data) {
        if (data instanceof WebsiteBean) {
            WebsiteBean bean = (WebsiteBean) data;
            if (bean.getCode().equals(200)) {
                // Each successful page is appended to websites; the first one builds the adapter
                // over that list and later ones notify it, so page 2 shows pages 1 and 2 together
                // and the list keeps its place. The listeners below are registered again on every
                // non-empty response.
                int size=bean.getData().getWebsite_list().size();
                // An empty page leaves websites and the adapter untouched and only makes
                // imageLayout visible.
                if(size>0){
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WebSiteActivity.this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    for (int i=0;i<bean.getData().getWebsite_list().size();i++) {
                        websites.add(bean.getData().getWebsite_list().get(i));
                    }
                    if (adapter == null) {
                        adapter = new WebSiteAdapter(websites, this);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                        @Override
                        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                            // The refresh indicator is closed at once, then page 1 is requested;
                            // replaceData is handed the current websites list right away, before
                            // the page-1 reply is handled.
                            refreshLayout.finishRefresh();
                            page=1;
                            loadPage(page);
                            adapter.replaceData(websites);
                        }
                    });
                    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                            // bean is the reply whose handling set this listener, which is the
                            // latest non-empty page; for example current_page 2 of last_page 3
                            // requests the next page, while 3 of 3 marks that there is no more
                            // data.
                            if (bean.getData().getCurrent_page()>= bean.getData().getLast_page()) {
                                // 已到最后一页
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                page++;
                                loadPage(page);
                                refreshLayout.finishLoadMore();
                            }
                        }
                    });
                    adapter.setItemClickListener(new WebSiteAdapter.ItemClick() {
                        @Override
                        public void onItemClick(int pos) {
                            // pos indexes the combined websites list, so it maps straight to the
                            // tapped item's id; the PATCH reply is handled in the
                            // UpdataWebsiteBean branch below.
                            int id=websites.get(pos).getId();
                            UpdataWebsiteBean updateBean=new UpdataWebsiteBean();
                            patchWithLoginCheck(WebSiteActivity.this,"v1/website/" + id,updateBean);
                        }
                    });
                }else{
                    imageLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // A non-200 code shows a toast and leaves the current list as it is.
                ToastUtil.showToast(this, "站内信失败");
            }
        }
        if (data instanceof UpdataWebsiteBean) {
            UpdataWebsiteBean bean = (UpdataWebsiteBean) data;
            // A successful update shows nothing and does not reload the list; only a non-200 code
            // shows a toast.
            if (!bean.getCode().equals(200)) {
                ToastUtil.showToast(WebSiteActivity.this, "修改失败");
            }
        }
    }


}
