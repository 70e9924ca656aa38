/*
 * Posts id 5 to fetch a detail entry, renders its HTML content into contentView with RichText, and
 * opens a WebViewActivity from the sign view. loadData sends the request with a dialog, handleData
 * renders the reply, and onPageResumed attaches the back and sign handlers.
 */
package com.wellenia.brother.activity;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.bean.HomeTypeDetailsBean;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.Utils;
import com.zzhoujay.richtext.RichText;

import java.util.HashMap;

public class DriverLicenseActivity extends BaseActivity {

    /*返回*/
    public LinearLayout backLayout;
    public LinearLayout titleBar;
    public TextView contentView;
    public TextView signView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_driver_license;

    }


    @Override
    public void initView() {
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
        backLayout = findViewById(R.id.ll_backLayout);
        contentView = findViewById(R.id.tv_content);
        signView = findViewById(R.id.tv_sign);
    }

    @Override
    public void loadData() {
        HashMap<String,String> map = new HashMap<>();
        map.put("id","5");
        postBodyWithDialog(context,"https://appserver.example/Index/index_top_detailss.html",
                Utils.buildRequestBody(map),new HomeTypeDetailsBean());
    }

    @Override
    public void handleData(Object data) {
        if (data instanceof HomeTypeDetailsBean){
            HomeTypeDetailsBean bean = (HomeTypeDetailsBean)data;
            // Rendering happens only for the string code "200" with non-null content; in any other
            // case contentView is left unchanged.
            if (bean.getCode().equals("200")){
                HomeTypeDetailsBean.DataBean.ListBean listBean = bean.getData().getList();
                if (listBean.getContent() != null){
                    RichText.from(listBean.getContent().replaceAll("src=\"/", "src=\"https://appserver.example/")).into(contentView);
                }
            }
        }
    }

    @Override
    public void onPageResumed() {
        // Handlers are set again on each resume, which replaces the previous ones.
        backLayout.setOnClickListener(view -> finish());
        signView.setOnClickListener(view -> {
            Intent intent = new Intent(this,WebViewActivity.class);
            // The bundle carries the type string and the page URL for WebViewActivity.
            intent.putExtras(WebViewActivity.createBundle("type_driver_license","http://coupon.example/event/coupon/?cid=10&aid=1685"));
            startActivity(intent);
        });
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onFailure(Throwable t) {

    }

}
