/*
 * Hosts a points web page in a WebView and lets that page drive native navigation. initView reads
 * the saved token from the "data" preferences. loadData configures the WebView, loads the page
 * with the token in the query string and exposes goComplete to page scripts under the name
 * "Android". The close icon and Back both return result code 10 to the caller, and
 * releaseResources tears the WebView down.
 */
package com.wellenia.brother.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.view.TranslucentStatusUtil;

import org.json.JSONObject;

public class IntegralActivity extends BaseActivity {
    public LinearLayout titleBar;
    public WebView      webView;
    public ImageView     closeIcon;
    public String         token;
    public JSONObject jsonData;
    public interface JsCallJava {
        void goComplete(String type);
    }

    /**
     * Blanks the page and clears its history, detaches the WebView from its parent before
     * destroying it, then nulls the field. The null check makes a second call do nothing.
     */
    @Override
    public void releaseResources() {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

    }

    @Override
    public void onPageResumed() {
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 10 matches the one onBackPressed sets, so the caller sees the same code
                // however the page is closed.
                setResult(10);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.web_view);
        closeIcon = findViewById(R.id.iv_channel);
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(IntegralActivity.this, titleBar);

        SharedPreferences data = getSharedPreferences("data", MODE_PRIVATE);
        // A missing token gives an empty string, so the URL then carries token= with no value.
        this.token =data.getString("token","");
    }

    @Override
    public void loadData() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);

        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // No cache, so each load fetches the page fresh from the server.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // setMixedContentMode exists only from Lollipop, hence the version check. Compatibility
        // mode lets an HTTPS page load some HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());

        webView.loadUrl("https://h5-server.example/h5/integral?token="+token);
        webView.addJavascriptInterface(new JsCallJava() {
            @JavascriptInterface
            @Override
            public void goComplete(String type) {
                // Called by page JavaScript on the WebView's bridge thread, not the UI thread.
                // "moment" opens Brother_SendActivity and keeps this page, "information" opens
                // MainActivity and finishes, and any other non-null value opens SetUpActivity and
                // finishes.
                Log.i("msg",type);
                if (type.equals("moment")){
                    Intent intent = new Intent();
                    intent.setClass(IntegralActivity.this, Brother_SendActivity.class);
                    startActivity(intent);
                }else if (type.equals("information")){
                    Intent intent = new Intent();
                    intent.setClass(IntegralActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent();
                    intent.setClass(IntegralActivity.this, SetUpActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        }, "Android");

    }

    @Override
    public void onFailure(Throwable throwable) {

    }

    @Override
    public void handleData(Object o) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral;
    }


    @Override
    public void onBackPressed() {
        // 结果需在 finish 之前设置才能传回
        setResult(10);
        super.onBackPressed();
        finish();
    }

    public void postToMainThread() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
