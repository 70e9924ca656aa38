/*
 * Shows a paged list of companies. onCreate looks up the views and requests page 1. loadPage
 * rechecks the login state and issues the GET for one page. handleData appends each non-empty page
 * to companyList, builds the adapter only once, and registers the refresh, load-more and
 * item-click listeners again. Refresh clears the list and reloads page 1. Load-more moves to the
 * next page until the latest response's current page reaches its last page. A tapped item opens
 * the detail screen only when the user is logged in.
 */
package com.wellenia.brother.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wellenia.brother.R;
import com.wellenia.brother.adapter.MyCompanyAdapter;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.Company_listBean;
import com.wellenia.brother.view.JHT_Dialog;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecruitActivity extends BaseActivity{

    private TextView titleText;
    private TextView subtitleText;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private ImageView backButton;
    /**
     * One-based page number sent as the page query value. Refresh resets it to 1, and load-more
     * increments it.
     */
    private int currentPage = 1;
    private List<Company_listBean.Data.Company_List> companyList = new ArrayList<>();
    private MyCompanyAdapter adapter;
    private JHT_Dialog loginDialog;
    /**
     * Set again on every loadPage call and read when an item is tapped.
     */
    private boolean isLoggedIn;
    private LinearLayout titleBar;
    @Override
    public int getLayoutId() {
        return R.layout.recruitfragment2;
    }


    @Override
    public void onPageResumed() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    public void loadData() {

    }

    @Override
    public void initView() {

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyLayout = findViewById(R.id.iv_image);
        backButton = findViewById(R.id.iv_channel);
        titleBar=findViewById(R.id.ll_title_bar);
        loginDialog = new JHT_Dialog();
        loadPage(currentPage);
        TranslucentStatusUtil.setTranslucentStatus(this,titleBar);

    }


    @Override
    public void onFailure(Throwable t) {

    }

    @Override
    public void releaseResources() {

    }
    @SuppressLint("WrongConstant")
    @Override
    public void handleData(Object object) {
        if (object instanceof Company_listBean) {
            Company_listBean bean = (Company_listBean) object;
            // A reply with a code other than 200 is ignored and nothing changes on screen.
            if (!bean.getCode().equals(200)) {
                return;
            }
            // An empty page shows the empty layout. A non-empty one refreshes the adapter and
            // rebuilds the listeners over the whole accumulated list.
            if (bean.getData().getCompany_list().size() > 0) {
                for (int i = 0; i < bean.getData().getCompany_list().size(); i++) {
                    companyList.add(bean.getData().getCompany_list().get(i));
                }
                // The adapter is created once and shares companyList, so later pages only need
                // notifyDataSetChanged.
                if (adapter == null) {
                adapter = new MyCompanyAdapter(companyList,this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(layoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The listeners are replaced on each non-empty response, so the load-more closure
                // always sees the most recent bean's page numbers.
                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                        // The refresh indicator closes at once. The new rows appear when
                        // handleData appends the reloaded page.
                        refreshlayout.finishRefresh();
                        currentPage = 1;
                        // The list is cleared, so the next response fills the adapter with
                        // only the reloaded page.
                        companyList.clear();
                        adapter.notifyDataSetChanged();
                        loadPage(currentPage);
                    }
                });
                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                        // The check uses the last response's numbers, not currentPage. With
                        // current_page 3 and last_page 3 the footer shows no more data. With
                        // current_page 2, currentPage moves to 3 and that page is fetched.
                        if (bean.getData().getCurrent_page() >= bean.getData().getLast_page()) {
                            refreshlayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        // The footer closes before the request returns. The added rows appear
                        // later, through handleData.
                        refreshlayout.finishLoadMore();
                        currentPage++;
                        loadPage(currentPage);
                    }
                });
                adapter.setItemClickListener(new MyCompanyAdapter.ItemClick() {
                    @Override
                    public void onItemClick(int position) {
                        //判断是否是快速双击
                        if (Utils.isFastClick()) {
                            ToastUtil.showToast(RecruitActivity.this, "请不要重复点击");
                            return;
                        }
                        if (isLoggedIn) {
                            // A null entry is skipped without opening anything.
                            if (companyList.get(position) == null) {
                                return;
                            }
                            int id = companyList.get(position).getId();
                            String title = companyList.get(position).getCompany_name();
                            Intent intent = new Intent();
                            intent.setClass(RecruitActivity.this, Recruit_XiangqingActivity.class);
                            // The id goes out as a String by concatenating it with an empty
                            // string.
                            intent.putExtra("id", id + "");
                            intent.putExtra("title", title);
                            startActivity(intent);
                        } else {
                            // 显示登录对话框
                            loginDialog.showErrorDialog("请登录", RecruitActivity.this);
                        }

                    }
                });
            } else {
                // A page with no rows, including one returned by load-more, shows the empty layout
                // while the rows already listed stay.
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    public void loadPage(int page) {
        // Only the presence of the "token" key in the "data" preferences counts as logged in. Its
        // value is not checked.
        SharedPreferences preferences = getSharedPreferences("data",
                Context.MODE_PRIVATE);
        if (preferences.contains("token"))
            isLoggedIn = true;
        else
            isLoggedIn = false;
        Company_listBean company_listBean = new Company_listBean();
        // The page number is appended to the path as a query, and the reply arrives in handleData
        // as a Company_listBean.
        getWithoutTokenWithDialog(RecruitActivity.this,"v1/employ/company/list?page="+page,company_listBean);
    }

}
