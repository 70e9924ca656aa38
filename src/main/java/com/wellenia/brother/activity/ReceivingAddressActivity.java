/*
 * Lists the user's saved addresses. loadData posts a request, and handleData fills addressList
 * when the reply has code 200, then attaches the adapter. Tapping a row returns the composed
 * address to the caller when the screen was opened with "shop" true; otherwise it opens
 * UpdateAddressActivity with that row's fields. Leaving by the back button or back key sets result
 * code 10, and the add link opens AddAddressActivity.
 */
package com.wellenia.brother.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.R;
import com.wellenia.brother.adapter.MyAddressListAdapter;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.bean.MyAddressListBean;
import com.wellenia.brother.view.TranslucentStatusUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceivingAddressActivity extends BaseActivity {
    /**
     * Backing list shared with the adapter. handleData appends to it, and it is cleared before
     * leaving for the add or edit screens.
     */
    private List<MyAddressListBean.Data> addressList = new ArrayList<>();
    private ImageView backButton;
    private TextView addAddressText;
    private MyAddressListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Read from the boolean "shop" extra, which defaults to false. It decides whether a row tap
     * returns a result or opens the editor.
     */
    private boolean fromShop;
    private LinearLayout titleBar;
    @Override
    public int getLayoutId() {
        return R.layout.activity_receiving_address;
    }

    @Override
    public void onPageResumed() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same result code as onBackPressed, so the caller gets one value
                // whichever way the user leaves.
                setResult(10);
                finish();
            }
        });
        addAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(ReceivingAddressActivity.this, AddAddressActivity.class);
                startActivity(intent);
                // The rows are cleared so that stale ones do not stay on screen. The list stays
                // empty until handleData gets a new response.
                addressList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initView() {
        addAddressText = findViewById(R.id.tv_add_address);
        backButton = findViewById(R.id.iv_channel);
        recyclerView = findViewById(R.id.recyclerview);
        titleBar=findViewById(R.id.ll_title_bar);
        fromShop = getIntent().getBooleanExtra("shop",false);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
    }

    @Override
    public void loadData() {
        MyAddressListBean myAddressListBean = new MyAddressListBean();
        // The request body is an empty bean. The reply is expected back in handleData as a
        // MyAddressListBean.
        postWithTokenByAddressUtils(ReceivingAddressActivity.this,"/index/Menber/addresslist",myAddressListBean);

    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so that it reaches
        // the caller.
        setResult(10); // Set the result code to indicate cancellation
        super.onBackPressed();
        finish(); // Finish the activity
    }

    @SuppressLint("WrongConstant")
    @Override
    public void handleData(Object object) {
        if (object instanceof MyAddressListBean) {
            MyAddressListBean bean = (MyAddressListBean) object;
            // Only code 200 fills the list. Any other reply leaves the screen unchanged.
            if (bean.getCode().equals(200)) {

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                // Rows are appended to whatever addressList already holds.
                for (int i = 0; i < bean.getData().size(); i++) {
                    // 将列表中的数据添加到addressList中
                    addressList.add(bean.getData().get(i));
                }

                // Each accepted response builds a new adapter and replaces the one on the
                // RecyclerView.
                adapter = new MyAddressListAdapter(addressList,this);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(new MyAddressListAdapter.ItemClick() {
                    @Override
                    public void onItemClick(int position) {
                        // Values come from this response's list at the tapped position.
                        String name = bean.getData().get(position).getName();
                        String telephone = bean.getData().get(position).getTelephone();
                        String address = bean.getData().get(position).getAddress();
                        String add_name = bean.getData().get(position).getAdd_name();
                        // status is turned into a String because it is passed as a String extra.
                        String status = String.valueOf(bean.getData().get(position).getStatus());
                        String address_id = bean.getData().get(position).getAddress_id();
                        if (fromShop){
                            // The name, telephone and area are joined with "?", and the area runs
                            // straight into the address. For example, "A", "555", "Area " and
                            // "Road 1" give "A?555?Area Road 1".
                            String resultAddress = name + "?" + telephone + "?" + add_name + address;
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("address", resultAddress);
                            // RESULT_OK with an "address" extra matches what
                            // ProtocolWebViewActivity.onActivityResult reads.
                            setResult(RESULT_OK, resultIntent);
                            finish(); // Finish the activity
                        }else{
                            Intent intent = new Intent();

                            // Cleared before opening the editor, the same as on the add path.
                            addressList.clear();
                            adapter.notifyDataSetChanged();
                            intent.putExtra("name", name);
                            intent.putExtra("telephone", telephone);
                            intent.putExtra("address", address);
                            intent.putExtra("add_name", add_name);
                            intent.putExtra("status", status);
                            intent.putExtra("address_id", address_id);
                            intent.setClass(ReceivingAddressActivity.this, UpdateAddressActivity.class);
                            startActivity(intent);
                        }

                    }
                });

            }
        }
    }

    @Override
    public void onFailure(Throwable t) {

    }

    @Override
    public void releaseResources() {

    }
}
