/*
 * Shows the red-packet web page for the logged-in user inside a WebView. initView reads the login
 * token from the "data" preferences into a field, and loadData, which relies on the webView found
 * in initView, appends that token to the page URL. No server responses are handled here, and the
 * title-bar image closes the screen with result code 10.
 */
package com.wellenia.brother.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.view.TranslucentStatusUtil;

import org.json.JSONObject;

public class RedenvelopesActivity extends BaseActivity {
    public ImageView channelImage;
    public JSONObject jsonData;
    public WebView webView;
    public String token;
    public LinearLayout titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_redenvelopes;
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.web_view);
        channelImage = findViewById(R.id.iv_channel);
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
        SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        // A missing token becomes an empty string, so the page is still requested with an empty
        // token parameter.
        token = preferences.getString("token", "");

    }

    @Override
    public void loadData() {
        WebSettings webSettings = webView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //将图片调整到合适webview的大小
        webSettings.setUseWideViewPort(true);
        //允许本地访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        //适应内容大小
        webSettings.setLoadWithOverviewMode(true);
        //缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl("https://api.service.example/h5/redPacket?token=" + token);
    }

    @Override
    public void onPageResumed() {
        channelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller receives result code 10 when the screen is closed from the title-bar
                // image.
                setResult(10);
                finish();
            }
        });


    }

    @Override
    public void handleData(Object response) {


    }

    @Override
    public void onFailure(Throwable error) {

    }

    @Override
    public void releaseResources() {

    }

}
