/*
 * Searches news by keyword and opens a chosen result in a web view. The search button and the
 * keyboard's search action both lead to doSearch, which sends the trimmed keyword to searchs.
 * handleResult turns each returned item into a NewsBean tagged with its integer type and replaces
 * the list. The detail URL pairs the item's id with the user id read from SPUtil.
 */
package com.wellenia.brother._activity;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.R;
import com.wellenia.brother._adapter.NewsAdapter;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._bean.HomeNewsListBean;
import com.wellenia.brother._bean.NewsBean;
import com.wellenia.brother.activity.WebViewActivity;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.view.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class SearchAct extends BaseAct implements View.OnClickListener{

    public TextView searchBtn;
    public EditText searchInput;
    public LinearLayout backLayout;
    public RecyclerView resultList;

    public NewsAdapter newsAdapter;

    /**
     * Read from SPUtil in initData, with "0" as the value when nothing is stored.
     */
    public String userId;

    @Override
    public void refreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_search;
    }

    @Override
    public void initData() {
        searchInput = findViewById(R.id.et_searchTitle);
        searchBtn = findViewById(R.id.tv_searchBtn);
        resultList = findViewById(R.id.recyclerView);
        backLayout = findViewById(R.id.ll_backLayout);

        backLayout.setOnClickListener(this);
        searchInput.setOnClickListener(this);
        searchBtn.setOnClickListener(this);

        userId = (String) SPUtil.get(context,"id","0");

        List<NewsBean> newsBeans = new ArrayList<>();

        resultList.setLayoutManager(new LinearLayoutManager(context));
        newsAdapter = new NewsAdapter(newsBeans);
        resultList.setAdapter(newsAdapter);

        newsAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsBean newsBean = (NewsBean) adapter.getData().get(position);
            // With item id 5 and user id "0", the query becomes "zixun=5&uid=0".
            String tempUrl = "https://app.example/xiaogenihao/qd/news_detail.html?"+
                    "zixun="+newsBean.getBean().getId()+"&uid="+userId;
            String tempTitle = newsBean.getBean().getTitle();
            L.logError(tempUrl);
            openActivity(WebViewActivity.class,WebViewActivity.createBundle(
                    "type_customize", tempUrl,tempTitle));
        });

        // Handles both the search action and an unspecified action, which some keyboards send for
        // Enter. Empty input shows a toast and returns false; otherwise the search runs and true
        // marks the action as consumed.
        searchInput.setOnEditorActionListener((v,actionId,event)->{
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_UNSPECIFIED){
                if (TextUtils.isEmpty(searchInput.getText().toString().trim())){
                    com.wellenia.brother.utils.T.showShort(context,"请输入搜索关键字");
                    return false;
                }else {
                    doSearch();
                }
                return true;
            }
            return false;
        });

    }

    /**
     * Checks for empty input again, because the search button reaches this method without going
     * through the editor listener.
     */
    private void doSearch(){
        String keywords = searchInput.getText().toString().trim();
        if (keywords.equals("")){
            com.wellenia.brother.utils.T.showShort(context,"请输入搜索关键字");
            return;
        }
        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put("title",keywords);
        RequestBody request = Utils.buildRequestBody(tempMap);

        postRequest(context, "https://app.example/Index/searchs.html", request, new HomeNewsListBean());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_backLayout:
                finish();
                break;
            case R.id.tv_searchBtn:
                doSearch();
                break;
        }
    }

    @Override
    public void handleResult(Object response) {
        if (response instanceof HomeNewsListBean){
            HomeNewsListBean homeNewsListBean = (HomeNewsListBean) response;
            if (homeNewsListBean.getCode().equals("200")){
                //请求成功
                List<HomeNewsListBean.DataBean.ListBean> listBeans = homeNewsListBean.getData().getList();
                List<NewsBean> newsBeans = new ArrayList<>();

                for (HomeNewsListBean.DataBean.ListBean bean:listBeans) {
                    // The type arrives as a string and is parsed to an int; a non-numeric type
                    // throws NumberFormatException here.
                    int type=Integer.parseInt(bean.getType());
                    newsBeans.add(new NewsBean(type, bean));
                }
                // Replaces the previous results instead of adding to them.
                newsAdapter.setNewData(newsBeans);
            }else {
                //请求失败
                newsAdapter.setNewData(null);
            }
        }
    }

    @Override
    public void handleError(Throwable error) {
        // The null check covers an error that arrives before initData has created the adapter.
        if (newsAdapter != null){
            newsAdapter.setNewData(null);
        }
    }

    @Override
    public void releaseResources() {

    }
}
