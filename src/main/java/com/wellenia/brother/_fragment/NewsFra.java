/*
 * A fragment that shows a paged news list for one column id passed in its arguments. newInstance
 * stores the id, and initView reads it and the saved user id and wires up the adapter, the item
 * click and the load-more listener. loadData asks for page 1 and each load-more asks for the next
 * page, all through requestNews, which posts with a HomeNewsListBean as the response type.
 * handleResult replaces or appends rows depending on page, and both result handlers step page back
 * when a later page fails. Tapping a row opens NewsWebViewActivity with a detail address, the
 * title and the first image.
 */
package com.wellenia.brother._fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.wellenia.brother.R;
import com.wellenia.brother._adapter.NewsAdapter;
import com.wellenia.brother._base.BaseFra;
import com.wellenia.brother._bean.HomeNewsListBean;
import com.wellenia.brother._bean.NewsBean;
import com.wellenia.brother.activity.NewsWebViewActivity;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.view.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻类Fragment：
 */
public class NewsFra extends BaseFra {

    /**
     * Key under which newInstance stores the column id and initView reads it back.
     */
    public static String BUNDLE_ID_KEY = "bundle_id";
    public NewsAdapter adapter;
    /**
     * lanmuId is sent as "lanmu_id" on every request; userId comes from SPUtil key "id", defaults
     * to "0", and is put into the detail address.
     */
    public String userId,lanmuId;
    /**
     * Number of the page last asked for, starting at 1; load-more increments it before requesting,
     * and a failed later page decrements it.
     */
    public int page = 1;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public LinearLayout emptyView;


    /**
     * Create the fragment through this method: initView calls getArguments().getString, which
     * needs the bundle set here.
     */
    public static NewsFra newInstance(String id) {
        Bundle arguments = new Bundle();
        arguments.putString(BUNDLE_ID_KEY, id);
        NewsFra fragment = new NewsFra();
        fragment.setArguments(arguments);
        return fragment;
    }
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.colorPrimary)
                .init();

    }

    @Override
    public void loadData() {
        // The first load always asks for page 1, also when the view comes back after paging, so
        // the next load-more asks for page 2 again. Later pages come only from the load-more
        // listener.
        page = 1;
        requestNews(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fra_news;
    }


    @Override
    public void handleResult(Object result) {
        // Results of any other type are ignored.
        if (result instanceof HomeNewsListBean){
            HomeNewsListBean homeNewsListBean = (HomeNewsListBean)result;
            // On page 1 any code other than "200" shows the empty view; on a later page it steps
            // page back so the same page is asked for again. Either way it returns before the
            // data list is read.
            if(!homeNewsListBean.getCode().equals("200")){
                if(page > 1){
                    page--;
                    return;
                }
                emptyView.setVisibility(View.VISIBLE);
                adapter.setNewData(null);
                return;
            }
            List<HomeNewsListBean.DataBean.ListBean> list = homeNewsListBean.getData().getList();
            List<NewsBean> newsBeans = new ArrayList<>();
            for (HomeNewsListBean.DataBean.ListBean listBean : list) {
                // Each item's type string must parse as a decimal integer; otherwise
                // NumberFormatException stops the whole page from being shown.
                int type = Integer.parseInt(listBean.getType());
                newsBeans.add(new NewsBean(type,listBean));
            }
            // Page 1 replaces the list (setNewData) and later pages append (addData).
            if(page == 1){
                adapter.setNewData(newsBeans);
            }else{
                adapter.addData(newsBeans);
            }
            // Visibility follows the adapter's total size, so an empty page 1 shows the empty view
            // while an empty later page keeps the rows already shown.
            if(adapter.getData().size() == 0){
                emptyView.setVisibility(View.VISIBLE);
            }else{
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void handleError(Throwable e) {
        // A failed later page steps page back so the next load-more retries it; a failed page 1
        // clears the list but leaves the empty view as it was.
        if (page > 1){
            page--;
        }else if (adapter != null){
            adapter.setNewData(null);
        }
    }



    @Override
    public void initView(View view) {
        lanmuId = getArguments().getString(BUNDLE_ID_KEY);
        userId = (String) SPUtil.get(context,"id","0");
        List<NewsBean> list = new ArrayList<>();

        emptyView = view.findViewById(R.id.ll_empty);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new NewsAdapter(list);
        recyclerView.setAdapter(adapter);

        // The detail address carries the item id as "zixun" and the user id as "uid"; the title
        // and the first parsed image go along with it.
        adapter.setOnItemClickListener(((baseQuickAdapter, view1, position) -> {
            NewsBean newsBean = (NewsBean)baseQuickAdapter.getData().get(position);
            String url = "https://app.example" +"/portal/qd/news_detail.html"+"?zixun="
                    + newsBean.getBean().getId()+"&uid="+userId;

            String title = newsBean.getBean().getTitle();

            L.logError(url);
            List<String> pics = parseImageUrls(newsBean.getBean().getPics());
            // An empty string is passed when the item has no usable image.
            String pic = ""+(pics.size() >= 1? pics.get(0): "");
            openActivity(NewsWebViewActivity.class, NewsWebViewActivity.createArguments(url,title,pic));
        }));

        // Pull-to-refresh is off, so new pages arrive only through load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                page++;
                requestNews(page);
                // The footer is closed right after the request is sent, without waiting for the
                // response.
                refreshLayout.finishLoadMore();

            }
        });


    }
    private List<String> parseImageUrls(String content) {
        // 使用逗号分割字符串
        String[] urls = content.split(",");
        // 转换为列表
        List<String> picUrls = new ArrayList<>();
        for (String url : urls) {
            if(url != null && !url.equals("")){
                if(!url.contains("http")){
                    url = "https://app.example"+ url;
                }
                picUrls.add(url);
            }
        }
        return picUrls;
    }

    /**
     * Posts a form body with the column id and the page number as "num", e.g. page 3 sends "3".
     */
    private void requestNews(int _page ) {
        HashMap<String,String> map = new HashMap<>();
        map.put("lanmu_id",lanmuId);
        map.put("num",""+_page);
        postRequest(context,"https://app.example"+"/Index/index_zixun_lists.html", Utils.buildRequestBody(map),new HomeNewsListBean());
    }

    /**
     * Only logs when the fragment becomes visible; loading is not started here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            L.logError("可见状态");
        }
    }
}
