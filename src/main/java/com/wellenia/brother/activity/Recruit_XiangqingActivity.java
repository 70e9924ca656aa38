/*
 * Shows one recruitment posting as a web page inside a WebView and lets the user leave with a
 * fixed result code. initView parses the posting id from a string Intent extra and registers the
 * WeChat API handle. loadData, which relies on the webView found in initView, builds the page URL
 * from that id plus the login token stored in the "data" preferences. The title-bar image and the
 * back key both return result code 10 to the caller, and releaseResources tears the WebView down.
 */
package com.wellenia.brother.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.EmployBean;
import com.wellenia.brother.view.TranslucentStatusUtil;

import org.json.JSONObject;

public class Recruit_XiangqingActivity extends BaseActivity {
    public ImageView channelImage;
    public JSONObject jsonData;
    public WebView webView;
    public String title;
    public int employId;
    public IWXAPI wxApi;
    public LinearLayout titleBar;
    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    @Override
    public int getLayoutId() {
        return R.layout.activity_recruit__xiangqing;
    }

    @Override
    public void initView() {
        channelImage = findViewById(R.id.iv_channel);
        webView = findViewById(R.id.web_view);
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);

        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        // Integer.parseInt throws NumberFormatException when the "id" extra is missing (null) or
        // not a decimal integer, so callers must pass the id as a numeric string such as "42".
        employId = Integer.parseInt(id);
        Log.i("jht_id", "" + employId);
        // The WeChat API handle is created and registered with WX_APP_ID once per screen instance,
        // before any page is loaded.
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }

    @Override
    public void loadData() {
        SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        // An absent token yields an empty string, so the URL is still built and the page receives
        // an empty token parameter.
        String token = preferences.getString("token", "");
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
        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets the HTTPS page load some HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //设置自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        //支持js
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://api.service.example/h5/recruit?id=" + employId + "&token=" + token);
    }

    @Override
    public void onPageResumed() {
        channelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 10 is set before finish so the caller receives it; onBackPressed
                // sets the same code.
                setResult(10);
                finish();
            }
        });


    }

    @Override
    public void handleData(Object response) {
        if (response instanceof EmployBean) {
            EmployBean employBean = (EmployBean) response;
            // Any code other than 200 shows the sign-up failure toast, while a 200 response shows
            // nothing.
            if (!employBean.getCode().equals(200)) {
                ToastUtil.showToast(this, "报名失败");
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {

    }

    @Override
    public void releaseResources() {
        if (webView != null) {
            // Loading empty content first stops the current page, and the view is detached from
            // its parent before destroy; nulling the field makes a later call skip the whole
            // block.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, otherwise it
        // would not reach the caller.
        setResult(10);
        super.onBackPressed();
        finish();
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }
}
