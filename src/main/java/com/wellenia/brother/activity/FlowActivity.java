/*
 * Search entry screen that shows locally stored search history as tags and a hot-search list
 * fetched from the server. Typing a term, tapping a history tag or tapping a hot item each store
 * the term through RecordsDao, open SearchActivity with it in the "searchtitle" extra and then
 * finish this screen. onCreate binds the views and creates the Presenter and RecordsDao, then
 * calls loadHistory, bindListeners and requestHotSearch in that order. History is read on an io
 * thread and applied on the main thread, and RecordsDao's change callback re-runs loadHistory so
 * the tags follow edits. Hot-search results come back through the Contract.IView callback
 * onSuccess.
 */
package com.wellenia.brother.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.library.flowlayout.FlowLayoutManager;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.wellenia.brother.R;
import com.wellenia.brother.adapter.MyHotSearchAdapter;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.HotSearchBean;
import com.wellenia.brother.mvp.Contract;
import com.wellenia.brother.mvp.Presenter;
import com.wellenia.brother.netutil.NetConnections;
import com.wellenia.brother.view.ShopCarCustomDialog;
import com.wellenia.brother.view.FlowLayout;
import com.wellenia.brother.view.RecordsDao;
import com.wellenia.brother.view.StatusBarUtil;
import com.wellenia.brother.view.TagAdapter;
import com.wellenia.brother.view.TagFlowLayout;
import com.wellenia.brother.view.TranslucentStatusUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FlowActivity extends AppCompatActivity implements Contract.IView {
    public EditText     searchEditText;
    public ImageView    deleteIcon;
    public TextView     searchButton;
    public LinearLayout titleBar;
    public LinearLayout historyLayout;
    public ImageView    clearIcon;
    public TagAdapter   tagAdapter;
    public TagFlowLayout historyFlowLayout;
    public LinearLayout  resultLayout;
    public RecyclerView  recyclerView;
    /**
     * Bound to R.id.iv_search, but it works as the back control: its click only finishes the
     * activity.
     */
    public ImageView    searchIcon;
    public LinearLayout titleBarLayout;
    public Presenter presenter;
    public RecordsDao recordsDao;
    /**
     * Count passed to RecordsDao.getRecords on each history load.
     */
    public final int pageSize = 10;
    /**
     * Terms shown as history tags; tag click and long-press positions index into this list, so it
     * has to be the list last given to tagAdapter.setData.
     */
    public List<String> keywords = new ArrayList<>();

    // 加载进度
    public ProgressDialog progressDialog;

    /**
     * Queries RecordsDao off the main thread and delivers the list on the main thread, where it
     * replaces keywords, toggles the history section and refreshes the tag adapter.
     */
    private void loadHistory() {

        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe( ObservableEmitter<List<String>> e) throws Exception {
                e.onNext(recordsDao.getRecords(pageSize));
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> entryDataList) throws Exception {
                keywords.clear();
                // From here keywords is the DAO's list, so later tag clicks resolve positions
                // against the fresh data.
                keywords = entryDataList;

                // A null or empty result hides the whole history section rather than showing an
                // empty tag area.
                if (keywords == null || keywords.size() == 0){
                    historyLayout.setVisibility(View.GONE);
                }else {
                    historyLayout.setVisibility(View.VISIBLE);
                }

                // tagAdapter is created in bindListeners. The result is posted to the main thread,
                // and onCreate calls bindListeners right after loadHistory on that same thread, so
                // on the first load the adapter already exists when this runs.
                if (tagAdapter != null){
                    tagAdapter.setData(keywords);
                    tagAdapter.notifyDataChanged();
                }


            }
        });
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // 返回
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each tag is inflated from adapter_search_keyword with historyFlowLayout supplying layout
        // params but not attached (false), because the view is returned to the flow layout to
        // place.
        tagAdapter = new TagAdapter<String>( keywords)
        {
            @Override
            public View getView(FlowLayout parent, int position, String s)
            {
                TextView tv = (TextView) LayoutInflater.from(FlowActivity.this).inflate(R.layout.adapter_search_keyword,
                         historyFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        historyFlowLayout.setAdapter(tagAdapter);
        historyFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {

                // The field is cleared, set to the tapped term and given a cursor at its end, and
                // only then is the term recorded and forwarded.
                searchEditText.setText("");

                String text = keywords.get(position);
                searchEditText.setText(text);
                searchEditText.setSelection(searchEditText.length());

                recordsDao.addRecord(text);

                Intent   intent = new Intent();
                intent.setClass(FlowActivity.this, SearchActivity.class);
                intent.putExtra("searchtitle",text);
                startActivity(intent);
                finish();
            }
        });
        // Long-press opens a confirm dialog. Confirming deletes only the pressed term, looked up
        // as keywords.get(position) at the moment of confirming.
        historyFlowLayout.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
            @Override
            public void onLongClick(View view, int position) {
                ShopCarCustomDialog.Builder builder = new ShopCarCustomDialog.Builder(FlowActivity.this);
                builder.setMessage("确定要清空所有历史记录吗?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        recordsDao.deleteRecord(keywords.get(position));
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        // 清空
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShopCarCustomDialog.Builder builder = new ShopCarCustomDialog.Builder(FlowActivity.this);
                builder.setMessage("确定要清空所有历史记录吗?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming wipes every stored record and hides the history section at
                        // once, without waiting for a reload.
                        dialog.dismiss();
                        historyFlowLayout.setLimit(true);
                        recordsDao.clearRecords();
                        historyLayout.setVisibility(View.GONE);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();

            }
        });
        // 搜索
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field falls back to the hint, which onCreate set from the caller's
                // "title" extra. For example, with nothing typed and hint "Coffee", "Coffee" is
                // both recorded and sent as searchtitle.
                String editKw = searchEditText.getText().toString();
                String hintKw = searchEditText.getHint().toString();
                if (!TextUtils.isEmpty(editKw)) {
                    recordsDao.addRecord(editKw);
                }else {
                    recordsDao.addRecord(hintKw);
                }

                // getText().toString() is never null, so this test matches TextUtils.isEmpty
                // above, and the recorded term is always the one forwarded.
                if (editKw.length() == 0){
                    Intent   intent = new Intent();
                    intent.setClass(FlowActivity.this, SearchActivity.class);
                    intent.putExtra("searchtitle",hintKw);
                    startActivity(intent);
                    finish();
                }else {
                    Intent   intent = new Intent();
                    intent.setClass(FlowActivity.this, SearchActivity.class);
                    intent.putExtra("searchtitle",editKw);
                    startActivity(intent);
                    finish();
                }

            }
        });

        // 删除
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });

        // Registers loadHistory as the DAO's change callback, so each change the DAO reports
        // reloads the tags from storage.
        recordsDao.setNotifyDataChanged(new RecordsDao.NotifyDataChanged() {
            @Override
            public void onDataChanged() {
                loadHistory();
            }
        });

    }

    /**
     * 请求热门搜索
     */
    private void requestHotSearch() {
        String url = "v1/search/hot_search/list/10";
        sendRequest(this,url,new HotSearchBean());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why this comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        //1.首先创建沉浸式状态栏
        //将状态栏设置为透明
        StatusBarUtil.setStatusBar(this);

        // 内容延伸到状态栏下方，并使用浅色状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_flow);
        this.searchEditText = findViewById(R.id.et_search);
        this.deleteIcon = findViewById(R.id.iv_delete);
        this.searchButton = findViewById(R.id.bt_sousuo);
        this.titleBar = findViewById(R.id.cl_toolbar);
        this.historyLayout = findViewById(R.id.ll_history);
        this.clearIcon = findViewById(R.id.tv_clear);
        this.historyFlowLayout = findViewById(R.id.history_fl);
        this.resultLayout = findViewById(R.id.ll_resou);
        this.recyclerView = findViewById(R.id.recyclerview);
        this.searchIcon = findViewById(R.id.iv_search);
        this.titleBarLayout = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBarLayout);


        this.progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(true);

        // The caller must supply the "title" extra, because a null value throws here. Both
        // branches set the hint to the title's text, and the search button uses that hint as its
        // fallback term.
        String title   = getIntent().getStringExtra("title");

        if (title.equals("搜索")){
            this.searchEditText.setHint("搜索");
        }else {
            this.searchEditText.setHint(title);
        }
        // Optional prefill: a missing extra leaves the field empty, since TextView treats null
        // text as empty.
        String searchTitle = getIntent().getStringExtra("searchtitle");
        this.searchEditText.setText(searchTitle);



        this.presenter = new Presenter();
        this.presenter.attachView(this);

        // Has to exist before loadHistory and bindListeners, which both use it.
        recordsDao = new RecordsDao(this,"a");
       loadHistory();
       bindListeners();

       requestHotSearch();

    }

    @Override
    public void onDestroy() {
        presenter.detach();
        recordsDao.close();
        recordsDao.releaseDatabase();
        super.onDestroy();
    }

    @Override
    public void onError2(Throwable throwable) {


    }

    @Override
    public void onSuccess(Object o) {
        // Only HotSearchBean responses are handled. Code 200 with at least one item shows the hot
        // section in a flow layout, an empty list hides the section, and any other code shows a
        // failure toast.
        if (o instanceof HotSearchBean){
            HotSearchBean bean = (HotSearchBean) o;
            if (bean.getCode().equals(200)) {
                if (bean.getData().size() > 0){
                    resultLayout.setVisibility(View.VISIBLE);
                    FlowLayoutManager layoutManager = new FlowLayoutManager();
                    recyclerView.setLayoutManager(layoutManager);
                    MyHotSearchAdapter mAdapter = new MyHotSearchAdapter(bean,FlowActivity.this);
                    recyclerView.setAdapter(mAdapter);

                    // A tapped hot keyword becomes both the text and the hint, then it is recorded
                    // and sent to SearchActivity as searchtitle.
                    mAdapter.setItemClickListener(new MyHotSearchAdapter.ItemClick() {
                        @Override
                        public void onItemClick(int position) {
                           searchEditText.setText("");
                           searchEditText.setHint("");
                            String text = bean.getData().get(position).getKeyword();
                            searchEditText.setText(text);
                            searchEditText.setHint(text);

                            String editKw = searchEditText.getText().toString();
                            recordsDao.addRecord(editKw);

                           Intent   intent = new Intent();
                           intent.setClass(FlowActivity.this, SearchActivity.class);
                           intent.putExtra("searchtitle",editKw);
                           startActivity(intent);
                           finish();
                        }
                    });
                }else {
                    resultLayout.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(this,"搜索失败");
            }
        }

    }

    /**
     * When offline it shows a no-network toast and makes no request. Otherwise it passes the path
     * and the response bean type to the presenter.
     */
    public void sendRequest(Context context, String url, Object bean) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.getWithoutToken(url, bean);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }
}
