/*
 * Lets the user search shop items by keyword and shows the matches in a two-column grid. Tapping a
 * match opens its detail page in the in-app web view. initData binds the views, reads the stored
 * user id, and wires up the adapter and the listeners. The keyboard search action and the search
 * button both lead into search(), which posts the trimmed keyword. The answer comes back through
 * handleResult, which replaces the grid contents; handleError empties them instead.
 */
package com.wellenia.brother._activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.R;
import com.wellenia.brother._adapter.ShopSearchAdapter;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._bean.ShopSearchBean;
import com.wellenia.brother.activity.WebViewActivity;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.utils.T;
import com.wellenia.brother.view.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopSearchAct extends BaseAct implements View.OnClickListener {

    public LinearLayout backLayout;
    public EditText searchEdit;
    public TextView searchBtn;
    public String uid;
    public RecyclerView recyclerView;
    public ShopSearchAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.act_shop_search;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initData() {

        searchEdit = findViewById(R.id.et_searchTitle);
        searchBtn = findViewById(R.id.tv_searchBtn);
        recyclerView = findViewById(R.id.recyclerView);
        backLayout = findViewById(R.id.ll_backLayout);

        backLayout.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        searchBtn.setOnClickListener(this);

        // The user id is read from preferences under "id", with "0" when nothing is stored. It is
        // later appended to detail page URLs as the member parameter.
        uid = (String) SPUtil.get(context,"id","0");

        // The adapter starts out empty; each search result later replaces its data through
        // setNewData.
        ArrayList<ShopSearchBean.DataBean.ListBean> list = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(context,2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShopSearchAdapter(R.layout.item_shop_search,list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The item is taken from the adapter's current data, so the position refers to the
            // list last set by handleResult.
            ShopSearchBean.DataBean.ListBean bean = (ShopSearchBean.DataBean.ListBean) adapter.getData().get(position);
            openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_shop","https://api.example/h5/qd/detail.html" + "?sort=" + bean.getId() + "&member=" + uid));
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // IME_ACTION_UNSPECIFIED is accepted as well, so an Enter key that reports no
                // specific action also starts a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        T.showShort(context, "请输入搜索关键字");
                        // Returning false leaves the editor action unconsumed when the keyword is
                        // blank.
                        return false;
                    }
                    search();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onClick(View v) {
        // The back layout closes the screen; the search button runs the same search as the
        // keyboard action.
        switch (v.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
            case R.id.tv_searchBtn:
                search();
                break;
        }
    }

    /**
     * Sends the trimmed keyword as the "title" form field. Blank input only shows a toast, so the
     * button path refuses empty searches just as the editor listener does.
     */
    private void search() {
        String trim = searchEdit.getText().toString().trim();
        if (trim.equals("")){
            T.showShort(context,"请输入搜索关键字");
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("title",trim);
        // The reply is handled in handleResult, which acts only on ShopSearchBean objects.
        postRequest(context, "https://api.example/Shop/shop_searchs.html",Utils.buildRequestBody(map),new ShopSearchBean());
    }

    @Override
    public void handleResult(Object object) {
        if (object instanceof ShopSearchBean){
            ShopSearchBean bean = (ShopSearchBean) object;
            // Any code other than "200" passes null to setNewData instead of leaving an earlier
            // search's results in place.
            if (!bean.getCode().equals("200")) {
                adapter.setNewData(null);
                return;
            } else {
                List<ShopSearchBean.DataBean.ListBean> list = bean.getData().getList();
                adapter.setNewData(list);
            }
        }
    }

    @Override
    public void handleError(Throwable throwable) {
        // The null check covers an error that arrives while adapter has not been assigned yet.
        if (adapter != null){
            adapter.setNewData(null);
        }
    }
}
