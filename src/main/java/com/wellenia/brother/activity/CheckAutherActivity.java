/*
 * Shows which of two authentication paths the user can take, based on one status check against the
 * server. loadData requests v1/authentication/check, and the reply arrives in handleData.
 * handleData reads the returned type and status and switches which variants of the bt_geren and
 * bt_qiye buttons are visible. onPageResumed wires the clicks: bt_geren and bt_qiye open a
 * confirmation dialog and start AuthenticationActivity or BusinesAutherActivity only when it is
 * confirmed, while the two congxin buttons open their Chongxin screens directly. So the set of
 * visible buttons decides which of these handlers the user can reach.
 */
package com.wellenia.brother.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.CheckAutherBean;
import com.wellenia.brother.view.ShopCarCustomDialog;
import com.wellenia.brother.view.TranslucentStatusUtil;

public class CheckAutherActivity extends BaseActivity {

    /**
     * handleData shows or hides each of these buttons according to the check result. Their
     * starting visibility comes from the layout, so a type and status pair that no branch matches
     * leaves them as the layout declares.
     */
    public Button bt_geren, bt_qiye, bt_geren_renzhengzhong, bt_geren_yirenzheng, bt_qiye_renzhengzhong, bt_qiye_yirenzheng, bt_geren_shenqingrenzheng, bt_qiye_shenqingrenzheng,
    bt_qiye_congxin, bt_geren_congxin;

    public LinearLayout ll_title_bar;

    public ImageView iv_channel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_auther;
    }

    @Override
    public void initView() {

        // These lookups must run before onPageResumed attaches listeners and before handleData
        // changes visibility, because both use these fields directly.
        bt_geren = findViewById(R.id.bt_geren);
        bt_qiye = findViewById(R.id.bt_qiye);
        bt_geren_renzhengzhong = findViewById(R.id.bt_geren_renzhengzhong);
        bt_geren_yirenzheng = findViewById(R.id.bt_geren_yirenzheng);
        bt_qiye_renzhengzhong = findViewById(R.id.bt_qiye_renzhengzhong);
        bt_qiye_yirenzheng = findViewById(R.id.bt_qiye_yirenzheng);
        bt_geren_shenqingrenzheng = findViewById(R.id.bt_geren_shenqingrenzheng);
        bt_qiye_shenqingrenzheng = findViewById(R.id.bt_qiye_shenqingrenzheng);
        iv_channel = findViewById(R.id.iv_channel);
        bt_geren_congxin = findViewById(R.id.bt_geren_congxin);
        bt_qiye_congxin = findViewById(R.id.bt_qiye_congxin);

        ll_title_bar = findViewById(R.id.ll_title_bar);

        // Hands ll_title_bar to TranslucentStatusUtil so the title bar is adjusted for a
        // translucent status bar.
        TranslucentStatusUtil.setTranslucentStatus(this,ll_title_bar);
    }

    @Override
    public void loadData() {
        // The empty bean is passed to getWithToken so the reply comes back to handleData as a
        // CheckAutherBean, the only class handleData reacts to on this screen.
        CheckAutherBean bean = new CheckAutherBean();

        getWithToken(this, "v1/authentication/check", bean);
    }

    @Override
    public void onPageResumed() {

        // The back icon just closes this screen and returns to the one that started it.
        iv_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }});

        bt_geren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user must confirm before moving on to AuthenticationActivity; the dialog
                // message says only one of the two may be chosen, which fits handleData hiding
                // bt_qiye once a type 1 record comes back.
                final ShopCarCustomDialog.Builder b = new ShopCarCustomDialog.Builder(CheckAutherActivity.this);

                b.setMessage("认证只可二者选其一");
                b.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before navigating, so it is no longer showing
                        // when the user comes back to this screen.
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(CheckAutherActivity.this,AuthenticationActivity.class);
                        startActivity(intent);
                    }
                });
                // Cancel only closes the dialog; it sends no request and does not navigate.
                b.setNegativeButton("取消", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                b.create().show();
            }});

        // Opens Authentication_ChongXinActivity with no confirmation; handleData makes this button
        // visible only for type 1 with status 0.
        bt_geren_congxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(CheckAutherActivity.this,Authentication_ChongXinActivity.class);
                startActivity(intent);
            }});

        // Works like the bt_geren handler, but its confirmed action opens BusinesAutherActivity.
        bt_qiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ShopCarCustomDialog.Builder b = new ShopCarCustomDialog.Builder(CheckAutherActivity.this);

                b.setMessage("认证只可二者选其一");
                b.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(CheckAutherActivity.this,BusinesAutherActivity.class);
                        startActivity(intent);
                    }
                });
                b.setNegativeButton("取消", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                b.create().show();
            }});

        // handleData shows this button only for type 2 with status 0; it opens
        // BusinesAuther_ChongxinActivity directly.
        bt_qiye_congxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(CheckAutherActivity.this,BusinesAuther_ChongxinActivity.class);
                startActivity(intent);
            }});


    }

    @Override
    public void handleData(Object data) {
        // Replies of any other class are ignored here.
        if (data instanceof CheckAutherBean) {
            CheckAutherBean bean = (CheckAutherBean) data;
            // Any code other than 200 leaves every button unchanged and shows a failure toast.
            if (bean.getCode().equals(200)) {
                // The branches are tested in order and the first match wins. For type 0 only the
                // bt_geren group changes: bt_geren is shown and its three variants are hidden,
                // while the bt_qiye group keeps its current visibility.
                if(bean.getData().getType().equals(0)){
                    bt_geren.setVisibility(View.VISIBLE);
                    bt_geren_congxin.setVisibility(View.GONE);
                    bt_geren_renzhengzhong.setVisibility(View.GONE);
                    bt_geren_yirenzheng.setVisibility(View.GONE);
                }else if (bean.getData().getType().equals(1)&&bean.getData().getStatus().equals(0)){
                    bt_geren.setVisibility(View.GONE);
                    bt_geren_congxin.setVisibility(View.VISIBLE);
                    bt_geren_renzhengzhong.setVisibility(View.GONE);
                    bt_geren_yirenzheng.setVisibility(View.GONE);
                    bt_qiye.setVisibility(View.GONE);
                    bt_qiye_shenqingrenzheng.setVisibility(View.VISIBLE);
                }else if (bean.getData().getType().equals(1)&&bean.getData().getStatus().equals(1)){
                    bt_geren.setVisibility(View.GONE);
                    bt_geren_renzhengzhong.setVisibility(View.VISIBLE);
                    bt_qiye_shenqingrenzheng.setVisibility(View.VISIBLE);
                    bt_qiye.setVisibility(View.GONE);
                    bt_geren_yirenzheng.setVisibility(View.GONE);
                    bt_geren_congxin.setVisibility(View.GONE);
                }else if (bean.getData().getType().equals(1)&&bean.getData().getStatus().equals(2)){
                    bt_geren.setVisibility(View.GONE);
                    bt_geren_renzhengzhong.setVisibility(View.GONE);
                    bt_geren_yirenzheng.setVisibility(View.VISIBLE);
                    bt_qiye_shenqingrenzheng.setVisibility(View.VISIBLE);
                    bt_qiye.setVisibility(View.GONE);
                    bt_geren_congxin.setVisibility(View.GONE);
                }else if(bean.getData().getType().equals(0)){
                    bt_qiye.setVisibility(View.VISIBLE);
                    bt_qiye_congxin.setVisibility(View.GONE);
                    bt_qiye_renzhengzhong.setVisibility(View.GONE);
                    bt_qiye_yirenzheng.setVisibility(View.GONE);
                }else if (bean.getData().getType().equals(2)&&bean.getData().getStatus().equals(0)){
                    bt_qiye.setVisibility(View.GONE);
                    bt_qiye_congxin.setVisibility(View.VISIBLE);
                    bt_qiye_renzhengzhong.setVisibility(View.GONE);
                    bt_qiye_yirenzheng.setVisibility(View.GONE);
                    bt_geren.setVisibility(View.GONE);
                    bt_geren_shenqingrenzheng.setVisibility(View.VISIBLE);
                }else if (bean.getData().getType().equals(2)&&bean.getData().getStatus().equals(1)){
                    bt_qiye.setVisibility(View.GONE);
                    bt_qiye_renzhengzhong.setVisibility(View.VISIBLE);
                    bt_qiye_yirenzheng.setVisibility(View.GONE);
                    bt_geren.setVisibility(View.GONE);
                    bt_geren_shenqingrenzheng.setVisibility(View.VISIBLE);
                    bt_qiye_congxin.setVisibility(View.GONE);
                }else if (bean.getData().getType().equals(2)&&bean.getData().getStatus().equals(2)){
                    bt_qiye.setVisibility(View.GONE);
                    bt_qiye_renzhengzhong.setVisibility(View.GONE);
                    bt_qiye_yirenzheng.setVisibility(View.VISIBLE);
                    bt_geren.setVisibility(View.GONE);
                    bt_geren_shenqingrenzheng.setVisibility(View.VISIBLE);
                    bt_qiye_congxin.setVisibility(View.GONE);
                }
            }else{
                ToastUtil.showToast(CheckAutherActivity.this,"查询失败");
            }
        }
    }

    /**
     * A failed request is dropped, so the buttons keep their layout visibility and no message
     * appears.
     */
    @Override
    public void onFailure(Throwable error) {

    }

    @Override
    public void releaseResources() {

    }
}
