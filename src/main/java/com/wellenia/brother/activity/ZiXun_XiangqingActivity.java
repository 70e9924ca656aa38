/*
 * Shows one news item in a web view together with its hot comments, a list of recommended items,
 * and a bottom bar for liking, collecting, commenting and sharing to WeChat. initView reads the
 * item id, title and saved token, configures the web view and loads the item page. loadData then
 * fires three requests, and each response comes back through handleData, which branches on the
 * bean class the request was built with. onPageResumed wires the buttons, and each action posts a
 * request with a fresh bean of its own class, so the matching handleData branch updates icons,
 * counters or the comment list once the server answers with code 200. The shared list field backs
 * the comment adapter and grows page by page, while commentPage tracks the last page asked for.
 */
package com.wellenia.brother.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.just.agentweb.AgentWeb;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wellenia.brother.R;
import com.wellenia.brother.adapter.MyCommentAdapter;
import com.wellenia.brother.adapter.MyHotRemomentAdapter;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.CommentBean;
import com.wellenia.brother.bean.InformatBean;
import com.wellenia.brother.bean.SharePYQBean;
import com.wellenia.brother.bean.ShareWXBean;
import com.wellenia.brother.bean.StarBean;
import com.wellenia.brother.bean.StartAndCollectBean;
import com.wellenia.brother.bean.Xiangqing_PinglunBean;
import com.wellenia.brother.bean.Xiangqing_WeiShoucangBean;
import com.wellenia.brother.bean.Xiangqing_WeiStarBean;
import com.wellenia.brother.bean.Xiangqing_YiShoucangBean;
import com.wellenia.brother.bean.Xiangqing_YiStarBean;
import com.wellenia.brother.netutil.NetConnections;
import com.wellenia.brother.view.JHT_Dialog;
import com.wellenia.brother.view.OpenFileWebChromeClient;
import com.wellenia.brother.view.SWebView;
import com.wellenia.brother.view.TranslucentStatusUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ZiXun_XiangqingActivity extends BaseActivity {

    /**
     * Log tag used by deleteFile when it reports each path it deletes or cannot find.
     */
    public String tag = ZiXun_XiangqingActivity.class.getSimpleName();
    /**
     * Created and registered once in initView; every WeChat send in this class goes through this
     * instance.
     */
    public IWXAPI wxApi;
    public RecyclerView hotRecyclerView;
    public RecyclerView commentRecyclerView;
    /**
     * Rows for the comment adapter. Each CommentBean page is appended here, and the like and
     * unlike handlers index it by adapter position, so it has to stay the adapter's data.
     */
    public List<CommentBean.Data.Comment_List> list = new ArrayList<>();
    /**
     * Item id from the intent, kept as a string; it is concatenated into every item endpoint path,
     * the page URL and the shared link.
     */
    public String informationId;
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";//微信 appId
    /**
     * Last comment page requested, starting at 1. Load-more increments it before asking for the
     * next page, and the refetch after posting a comment reuses its current value.
     */
    public int commentPage = 1;
    public EditText commentEditText;
    public Button sendButton;//发送按钮
    public LinearLayout zanLayout;//点赞加评论布局
    public TextView starNumText;//点赞数量
    public ImageView unlikedIcon;//未点赞
    public ImageView likedIcon;//已点赞
    public ImageView uncollectedIcon;//未收藏
    public ImageView collectedIcon;//已收藏
    /**
     * True whenever a token key exists in the data preferences, whatever its value. The comment,
     * like, collect and share actions test it first, and otherwise show the login dialog or share
     * without a server record.
     */
    public boolean loggedIn;
    /**
     * Title from the intent. When it is null or empty, share messages use the default title
     * instead.
     */
    public String shareTitle;
    /**
     * Dialog shown with a login prompt whenever an action needs loggedIn and it is false.
     */
    public JHT_Dialog loginDialog;
    public WebSettings webSettings;
    public AgentWeb agentWeb;
    public SWebView webView;
    /**
     * Bound to the main looper so background threads such as MyThread can post view changes back
     * to the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public OpenFileWebChromeClient webChromeClient = new OpenFileWebChromeClient(this);
    public SmartRefreshLayout refreshLayout;
    public LinearLayout noDataLayout;
    public JSONObject extraJson;
    public LinearLayout containerLayout;
    public ImageView sharesIcon;//文章分享图片
    public ImageView shareIcon;
    public ImageView backIcon;//回退图片
    /**
     * Like count from the status response. Later like and unlike responses update only the text
     * view, not this field.
     */
    public int starNum;
    public LinearLayout titleBarLayout;
    public static final int REQUEST_CODE = 150;

    /**
     * Deletes the whole app cache directory, including the directory itself, through the recursive
     * deleteFile. It is called from onKeyDown once the web view has no history left.
     */
    public void clearCache() {
        deleteFile(this.getApplicationContext().getCacheDir().getAbsoluteFile());
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before initView assigned the view. Child
        // views are removed before destroy, and both steps run before the base class tears down
        // the activity.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web view history first: after following two links inside the page, it
        // takes two presses to return to the first page. Only then does it clear the cache and
        // close. Returning true consumes the key, so the base class does not also handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                clearCache();
                ZiXun_XiangqingActivity.this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        // Layout resource for this screen; every findViewById in initView expects its ids.
        return R.layout.activity_zi_xun__xiangqing;
    }

    @Override
    public void initView() {
        commentRecyclerView = findViewById(R.id.recyclerview);
        hotRecyclerView = findViewById(R.id.recyclerviews);
        commentEditText = findViewById(R.id.et_pinglun);
        starNumText = findViewById(R.id.tv_starNum);
        unlikedIcon = findViewById(R.id.iv_weidianzan);
        likedIcon = findViewById(R.id.iv_yidianzan);
        uncollectedIcon = findViewById(R.id.iv_weishoucang);
        collectedIcon = findViewById(R.id.iv_yishoucang);
        sendButton = findViewById(R.id.bt_send);
        zanLayout = findViewById(R.id.ll_zan);
        webView = findViewById(R.id.webView);
        sharesIcon = findViewById(R.id.iv_shares);
        shareIcon = findViewById(R.id.iv_share);
        backIcon = findViewById(R.id.iv_channel);
        refreshLayout= findViewById(R.id.refreshLayout);
        noDataLayout= findViewById(R.id.ll_noData);
        titleBarLayout= findViewById(R.id.ll_title_bar);
        // Makes the status bar translucent, with the title bar layout passed as the view to
        // adjust.
        TranslucentStatusUtil.setTranslucentStatus(this,titleBarLayout);

        loginDialog = new JHT_Dialog();
        // Registration uses the same app id as creation, so requests sent later through wxApi are
        // tied to that id.
        wxApi = WXAPIFactory.createWXAPI(ZiXun_XiangqingActivity.this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);

        //接收传递过来的数据
        Intent intent = getIntent();
        // Either extra may be absent. A tap on a recommendation opens this screen with
        // information_id only, so shareTitle is then null.
        informationId = intent.getStringExtra("information_id");
        shareTitle = intent.getStringExtra("title");

        //接收token，用于登录功能
        SharedPreferences preferences = getSharedPreferences("data",
                Context.MODE_PRIVATE);
        // An absent token reads as an empty string, which still goes into the page URL. loggedIn
        // tests for the key rather than this value.
        String token = preferences.getString("token", "");
        loggedIn = preferences.contains("token");

        // Wide viewport plus overview mode fit the page to the screen width, and all three zoom
        // settings below turn zooming off.
        webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.supportMultipleWindows();
        // App cache limit of 25 MiB, that is 1024 × 1024 × 25 = 26,214,400 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 25);
        webSettings.setSavePassword(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // Cache mode is chosen once, during setup. Offline, cached pages are served even if stale;
        // online, normal HTTP cache rules apply. A later change in connectivity does not switch
        // it.
        if (!NetConnections.isNetworkConnected(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // DOM storage, database and app cache are enabled so the page's scripts can keep data on
        // the device.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // This chrome client was built at field initialisation with this activity as its context.
        webView.setWebChromeClient(webChromeClient);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webView.setWebViewClient(new WebViewClient());
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The mixed content setter exists only from Lollipop on, hence the version gate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许加载混合内容
            webSettings.setMixedContentMode(0);
        }
        // Id and token are URL-encoded so characters such as & or = cannot break the query. For
        // example, id 42 and token ab&c produce ...id=42&token=ab%26c.
        webView.loadUrl("https://api.news.example/h5/information?id=" + Uri.encode(informationId) + "&token=" + Uri.encode(token));
        // Replaces the plain client set a few lines above, so this client receives the page
        // callbacks for the load just started and for every later navigation.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                WebSettings webSettings = view.getSettings();
                webSettings.setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                // Each finished page, including pages opened from links, starts a new MyThread.
                // That thread hides the no-data overlay 1.5 seconds later.
                new Thread(new MyThread()).start();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, final String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this same web view, and returning true keeps the system
                // from handling it. Links therefore stay in the app, and the back key can step
                // back through them.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }

    /**
     * Waits on its own thread so the 1.5 second delay never blocks the UI. The visibility change
     * is posted to mainHandler because views may only be touched on the main thread.
     */
    class MyThread implements Runnable {
        //在后台线程中等待1.5秒
        @Override
        public void run() {
            // The hide runs in finally, so an interrupted sleep still hides the overlay, just
            // sooner.
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                //隐藏无数据布局
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        noDataLayout.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    public void loadData() {
        CommentBean commentBean = new CommentBean();
        getWithToken(this, "v1/comment/hot_comment_of_information/list/" + informationId + "?page=" + commentPage, commentBean);

        InformatBean informatBean = new InformatBean();
        getWithoutTokenWithDialog(this, "v1/recommend/hot_recommend/list/" + 3, informatBean);


        /**
         * 获取底部星标数量接口
         */
        StartAndCollectBean startAndCollectBean = new StartAndCollectBean();
        getWithToken(this, "v1/information/star_and_collet/" + informationId, startAndCollectBean);

    }

    @SuppressLint("WrongConstant")
    @Override
    public void handleData(Object data) {
        if (data instanceof CommentBean) {
            CommentBean commentData = (CommentBean) data;
            if (commentData.getCode().equals(200)) {
                // Pages are appended, not replaced: two pages of 10 rows give 20 rows. A new
                // adapter and layout manager are then installed over the whole list each time.
                List<CommentBean.Data.Comment_List> pageComments = commentData.getData().getComment_list();
                for (int j = 0; j < pageComments.size(); j++) {
                    list.add(pageComments.get(j));
                }
                MyCommentAdapter myCommentAdapter = new MyCommentAdapter(list, this);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                commentRecyclerView.setLayoutManager(manager);
                commentRecyclerView.setAdapter(myCommentAdapter);

                // The listener is reinstalled with every page, so it compares page numbers from
                // the newest response. Current 2 of last 2 ends load-more with no more data;
                // current 1 of last 3 requests page 2.
                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                        if (commentData.getData().getCurrent_page() >= commentData.getData().getLast_page()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            commentPage++;
                            // The new page arrives later through this same branch and is appended.
                            // finishLoadMore ends the loading state now, without waiting for that
                            // response.
                            loadHotComments(commentPage);
                            refreshLayout.finishLoadMore();
                        }
                    }
                });

                myCommentAdapter.setLikeClickListener(new MyCommentAdapter.ItemClick() {
                    @Override
                    public void onLike(int position) {
                        if (loggedIn) {
                            // The position indexes the shared list, which is the adapter's data,
                            // to get the id of the tapped comment.
                            int id = list.get(position).getId();
                            StarBean starBean = new StarBean();
                            HashMap map = new HashMap<>();
                            // Status 1 likes the comment. The unlike handler below sends status 0
                            // to the same endpoint, and both responses come back as StarBean.
                            map.put("status", "1");
                            postFormWithLoginCheck(ZiXun_XiangqingActivity.this, "v1/star/information_comment/" + id, map, starBean);
                        } else {
                            loginDialog.showErrorDialog("请登录", ZiXun_XiangqingActivity.this);
                        }
                    }
                });

                myCommentAdapter.setUnlikeClickListener(new MyCommentAdapter.ItemClicks() {
                    @Override
                    public void onUnlike(int position) {
                        if (loggedIn) {
                            int id = list.get(position).getId();
                            StarBean starBean = new StarBean();
                            HashMap map = new HashMap<>();
                            map.put("status", "0");
                            postFormWithLoginCheck(ZiXun_XiangqingActivity.this, "v1/star/information_comment/" + id, map, starBean);
                        } else {
                            loginDialog.showErrorDialog("请登录", ZiXun_XiangqingActivity.this);
                        }
                    }
                });
            }
        }

        if (data instanceof StarBean) {
            // StarBean is created only by the two comment like handlers above. A successful
            // response empties the comment input.
            StarBean starBean = (StarBean) data;
            if (starBean.getCode().equals(200)) {
                commentEditText.setText("");
            }
        }

        if (data instanceof InformatBean) {
            InformatBean informationBean = (InformatBean) data;
            if (informationBean.getCode().equals(200)) {
                // The adapter receives the whole response bean, and the click handler reads item
                // ids from that same bean, so positions map to its information list.
                MyHotRemomentAdapter myHotRemomentAdapter = new MyHotRemomentAdapter(informationBean, this);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                hotRecyclerView.setLayoutManager(manager);
                hotRecyclerView.setAdapter(myHotRemomentAdapter);
                myHotRemomentAdapter.setItemClickListener(new MyHotRemomentAdapter.ItemClick() {
                    @Override
                    public void onItemClick(int position) {
                        // This local shadows the informationId field with the tapped item's id.
                        // The id is passed as a string extra to open another instance of this
                        // screen on top of this one. No title extra is passed, so sharing from
                        // that screen uses the default title.
                        int informationId = informationBean.getData().getInformation_list().get(position).getInformation_id();
                        Intent intent= new Intent();
                        intent.setClass(ZiXun_XiangqingActivity.this, ZiXun_XiangqingActivity.class);
                        intent.putExtra("information_id", "" + informationId);
                        startActivity(intent);

                    }
                });
            }
        }

        if(data instanceof StartAndCollectBean){
            StartAndCollectBean startAndCollectBean=(StartAndCollectBean)data;
            // Sets the initial icons from the server. A status of 1 shows the filled icon, 0 shows
            // the empty one, and any other value leaves both icons as they were. The like and
            // collect checks are separate ifs, so both run on every response.
            if(startAndCollectBean.getCode().equals(200)){
                starNum=startAndCollectBean.getData().getStar_num();
                // This text becomes the base for the +1 and −1 updates in the branches below.
                starNumText.setText(String.valueOf(starNum));
                if(startAndCollectBean.getData().getStar_status().equals(1)){
                    unlikedIcon.setVisibility(View.GONE);
                    likedIcon.setVisibility(View.VISIBLE);
                }else if(startAndCollectBean.getData().getStar_status().equals(0)){
                    unlikedIcon.setVisibility(View.VISIBLE);
                    likedIcon.setVisibility(View.GONE);
                }if(startAndCollectBean.getData().getCollect_status().equals(1)){
                    uncollectedIcon.setVisibility(View.GONE);
                    collectedIcon.setVisibility(View.VISIBLE);
                }else if(startAndCollectBean.getData().getCollect_status().equals(0)){
                    uncollectedIcon.setVisibility(View.VISIBLE);
                    collectedIcon.setVisibility(View.GONE);
                }
            }
        }


        //点赞了，底部显示点赞成功，并标示出来
        if (data instanceof Xiangqing_WeiStarBean) {
            Xiangqing_WeiStarBean xiangqing_weiStarBean = (Xiangqing_WeiStarBean) data;
            // Reached after the empty like icon is tapped and the post succeeds. The filled icon
            // replaces the empty one.
            if (xiangqing_weiStarBean.getCode().equals(200) ) {
                likedIcon.setVisibility(View.VISIBLE);
                unlikedIcon.setVisibility(View.GONE);
                // The count is read back from the text view, not from starNum, so "12" becomes
                // "13".
                starNumText.setText(String.valueOf(Integer.parseInt(starNumText.getText().toString()) + 1));
            }
        }

        //取消点赞了，底部取消点赞成功，并标示出来
        if (data instanceof Xiangqing_YiStarBean) {
            Xiangqing_YiStarBean yiStarBean = (Xiangqing_YiStarBean) data;
            // The reverse of the branch above: after a successful unlike, the empty icon returns.
            if (yiStarBean.getCode().equals(200)) {
                likedIcon.setVisibility(View.GONE);
                unlikedIcon.setVisibility(View.VISIBLE);
                // Same read-back from the text view, so "13" goes back to "12".
                starNumText.setText(String.valueOf(Integer.parseInt(starNumText.getText().toString()) - 1));
            }
        }

        if (data instanceof Xiangqing_WeiShoucangBean) {
            Xiangqing_WeiShoucangBean xiangqing_weishoucangBean = (Xiangqing_WeiShoucangBean) data;
            // Collecting succeeded, so the filled collect icon replaces the empty one. There is no
            // counter for collections.
            if (xiangqing_weishoucangBean.getCode().equals(200)) {
                collectedIcon.setVisibility(View.VISIBLE);
                uncollectedIcon.setVisibility(View.GONE);
            }
        }

        if (data instanceof Xiangqing_YiShoucangBean) {
            Xiangqing_YiShoucangBean yiShoucangBean = (Xiangqing_YiShoucangBean) data;
            // Uncollecting succeeded, so the empty collect icon returns.
            if (yiShoucangBean.getCode().equals(200)) {
                collectedIcon.setVisibility(View.GONE);
                uncollectedIcon.setVisibility(View.VISIBLE);
            }
        }

        if (data instanceof Xiangqing_PinglunBean) {
            Xiangqing_PinglunBean xiangqing_pinglunBean = (Xiangqing_PinglunBean) data;
            // After a comment is posted, the page at the current commentPage is requested again
            // and the list is emptied, so the next CommentBean handled fills it from that page
            // alone. With pages 1 to 3 loaded, only page 3's rows come back.
            if (xiangqing_pinglunBean.getCode().equals(200)) {
                CommentBean commentBean = new CommentBean();
                getWithToken(this, "v1/comment/hot_comment_of_information/list/" + informationId + "?page=" + commentPage, commentBean);
                list.clear();
                commentEditText.setCursorVisible(false);//隐藏光标
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
                // The keyboard is closed through the input's window token after the forced show on
                // the line before.
                imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0); //隐藏键盘
                commentEditText.setText(""); //将EditText置空
                // With the input emptied, the bar returns to the like and collect layout and the
                // send button is hidden, which matches what the text watcher does for empty text.
                zanLayout.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
            }
        }

        if (data instanceof ShareWXBean) {
            ShareWXBean shareWXBean = (ShareWXBean) data;
            // A successful share record from the server triggers the actual WeChat send. The
            // bitmap decode and the request run on a new thread, off the UI thread.
            if (shareWXBean.getCode().equals(200)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //初始化一个WXWebpageObject，填写url
                            WXWebpageObject webpage = new WXWebpageObject();
                            // The shared link carries only the item id, without the token that the
                            // in-app page URL includes.
                            webpage.webpageUrl = "https://api.news.example/h5/information?id=" + informationId;

                            //用WXWebpageObject对象初始化一个WXMediaMessage对象
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            if (shareTitle == null || shareTitle.equals("")) {
                                msg.title = "示例应用";
                            } else {
                                msg.title = shareTitle;
                            }
                            // The app icon resource is decoded and attached as the message
                            // thumbnail.
                            msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));

                            //构造一个Req
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The current time in milliseconds serves as the transaction id, so
                            // separate shares get different ids unless they fall in the same
                            // millisecond.
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            // The session scene sends the link to a WeChat chat chosen by the
                            // user.
                            req.scene = SendMessageToWX.Req.WXSceneSession;

                            //调用api接口发送数据
                            wxApi.sendReq(req);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                // A share record that does not return 200 shows a failure toast, and nothing is
                // sent to WeChat.
                ToastUtil.showToast(this, "分享失败");
            }
        }


        if (data instanceof SharePYQBean) {
            SharePYQBean sharePYQBean = (SharePYQBean) data;
            // Same steps as the chat branch above; only the scene differs.
            if (sharePYQBean.getCode().equals(200)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //初始化一个WXWebpageObject，填写url
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = "https://api.news.example/h5/information?id=" + informationId;

                            //用WXWebpageObject对象初始化一个WXMediaMessage对象
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            if (shareTitle == null || shareTitle.equals("")) {
                                msg.title = "示例应用";
                            } else {
                                msg.title = shareTitle;
                            }
                            msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));

                            //构造一个Req
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            // The timeline scene posts the link to WeChat Moments instead of to a
                            // chat.
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;

                            //调用api接口发送数据
                            wxApi.sendReq(req);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                ToastUtil.showToast(this, "分享失败");
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {

    }

    /** Empties the comment list and tells its adapter, so no row points past the list. */
    private void clearComments() {
        list.clear();
        // The null check covers a call made before the first comment page installed an adapter.
        if (commentRecyclerView.getAdapter() != null) {
            commentRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The parameter shadows the commentPage field, and the caller passes the already incremented
     * field. The CommentBean branch appends the response.
     */
    public void loadHotComments(int commentPage) {
        CommentBean hotCommentBean = new CommentBean();
        getWithToken(this, "v1/comment/hot_comment_of_information/list/" + informationId + "?page=" + commentPage, hotCommentBean);
    }

    /**
     * Works depth first: the entries of a directory are deleted recursively, then the last delete
     * removes the now empty directory. For cache/a.txt and cache/img/b.png, it deletes a.txt,
     * b.png, img, then cache. A missing path is only logged.
     */
    public void deleteFile(File file) {
        Log.i(tag, "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            // For a plain file this second delete finds nothing left to remove. For a directory it
            // succeeds only once every entry is gone, since File.delete refuses a non-empty
            // directory.
            file.delete();
        } else {
            Log.e(tag, "delete file no exists " + file.getAbsolutePath());
        }
    }

    @Override
    public void onPageResumed() {
        /**
         * 点击返回
         */
       backIcon.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Unlike the back key, this closes the screen at once, without stepping back
               // through web history and without clearing the cache.
               ZiXun_XiangqingActivity.this.finish();
           }
       });
        //设置光标不可见
        commentEditText.setCursorVisible(false);

        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text, even a single space, swaps the like and collect layout for the send
                // button and shows the cursor. Clearing the text swaps them back but leaves the
                // cursor as it was.
                if (commentEditText.getEditableText().length() >= 1) {
                    commentEditText.setCursorVisible(true);
                    zanLayout.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    zanLayout.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loggedIn) {
                    Xiangqing_PinglunBean xiangqing_pinglunBean = new Xiangqing_PinglunBean();
                    HashMap map = new HashMap<>();
                    // The text is posted exactly as typed, with no trimming. The
                    // Xiangqing_PinglunBean branch handles a success.
                    map.put("content", commentEditText.getText().toString());
                    postFormWithLoginCheck(ZiXun_XiangqingActivity.this, "v1/comment/information/" + informationId, map, xiangqing_pinglunBean);
                } else {
                    loginDialog.showErrorDialog("请登录", ZiXun_XiangqingActivity.this);
                }
            }
        });

        /**
         * 点击未点赞，则点赞，同时未点赞图标消失，展示点赞图标
         */
        unlikedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts status 1 for the item. The icons and count change only when the
                // Xiangqing_WeiStarBean response succeeds, not on the tap itself.
                if (loggedIn) {
                    Xiangqing_WeiStarBean starBean = new Xiangqing_WeiStarBean();
                    HashMap map = new HashMap<>();
                    map.put("status", "1");
                    postFormWithLoginCheck(ZiXun_XiangqingActivity.this, "v1/star/information/" + informationId, map, starBean);
                } else {
                    loginDialog.showErrorDialog("请登录", ZiXun_XiangqingActivity.this);
                }
            }
        });

        /**
         * 点击已点赞，则取消点赞，同时已点赞图标消失，展示未点赞图标
         */

        likedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same endpoint with status 0. The Xiangqing_YiStarBean branch swaps the icons
                // back and decrements the count.
                if (loggedIn) {
                    Xiangqing_YiStarBean yiStarBean = new Xiangqing_YiStarBean();
                    HashMap map = new HashMap<>();
                    map.put("status", "0");
                    postFormWithLoginCheck(ZiXun_XiangqingActivity.this, "v1/star/information/" + informationId, map, yiStarBean);
                } else {
                    loginDialog.showErrorDialog("请登录", ZiXun_XiangqingActivity.this);
                }
            }
        });

        /**
         * 点击未收藏，则收藏，同时未收藏图标消失，展示已收藏
         */

        uncollectedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts status 1 to the collect endpoint. The Xiangqing_WeiShoucangBean branch
                // shows the filled icon on success.
                if (loggedIn) {
                    Xiangqing_WeiShoucangBean weiShoucangBean = new Xiangqing_WeiShoucangBean();
                    HashMap map = new HashMap<>();
                    map.put("status", "1");
                    postFormWithLoginCheck(ZiXun_XiangqingActivity.this, "v1/collect/information/" + informationId, map, weiShoucangBean);
                } else {
                    loginDialog.showErrorDialog("请登录", ZiXun_XiangqingActivity.this);
                }
            }
        });

        /**
         * 点击已收藏，则取消收藏，同时已收藏图标消失，展示未收藏
         */
        collectedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 0 on the same collect endpoint. The Xiangqing_YiShoucangBean branch
                // restores the empty icon.
                if (loggedIn) {
                    Xiangqing_YiShoucangBean yiShoucangBean = new Xiangqing_YiShoucangBean();
                    HashMap map = new HashMap<>();
                    map.put("status", "0");
                    postFormWithLoginCheck(ZiXun_XiangqingActivity.this, "v1/collect/information/" + informationId, map, yiShoucangBean);
                } else {
                    loginDialog.showErrorDialog("请登录", ZiXun_XiangqingActivity.this);
                }
            }
        });


        /**
         * 分享按钮
         */
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inflates a new share sheet and a new popup. The article share icon
                // further down builds an identical sheet with the same actions.
                View view = LayoutInflater.from(ZiXun_XiangqingActivity.this).inflate(R.layout.share, null);
                final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                TextView cancelText = view.findViewById(R.id.tv_diss);
                LinearLayout wxFriend = view.findViewById(R.id.tv_wx);
                LinearLayout wxMoments = view.findViewById(R.id.tv_pyq);
                // Focusable plus outside-touchable lets a tap outside the sheet dismiss it. Every
                // dismissal, by any route, runs the listener that restores full window opacity.
                popupWindow.setFocusable(true);
                // 设置背景颜色变暗
                setWindowAlpha(0.5f);
                popupWindow.setOutsideTouchable(true);
                // Anchored to the bottom of the window at full width, with height fitted to the
                // sheet's content.
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                // 设置弹窗半透明背景
                ColorDrawable dw = new ColorDrawable(0xb0000000);
                // 0xb0000000 is black with alpha 0xb0, that is 176 of 255, about 69 percent
                // opaque.
                popupWindow.setBackgroundDrawable(dw);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1f);
                    }
                });
                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                /**
                 * 分享给微信好友
                 */
                wxFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearComments();
                        // When logged in, the server records the share first and the ShareWXBean
                        // branch then sends to WeChat. When logged out, the message is sent
                        // straight away, and the sheet stays open.
                        if (loggedIn) {
                            ShareWXBean shareWXBean = new ShareWXBean();
                            postWithLoginCheck(ZiXun_XiangqingActivity.this, "v1/share/information/" + informationId, shareWXBean);
                            popupWindow.dismiss();
                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        //初始化一个WXWebpageObject，填写url
                                        WXWebpageObject webpage = new WXWebpageObject();
                                        webpage.webpageUrl = "https://api.news.example/h5/information?id=" + informationId;

                                        //用WXWebpageObject对象初始化一个WXMediaMessage对象
                                        WXMediaMessage msg = new WXMediaMessage(webpage);
                                        if (shareTitle == null || shareTitle.equals("")) {
                                            msg.title = "示例应用";
                                        } else {
                                            msg.title = shareTitle;
                                        }
                                        msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));

                                        //构造一个Req
                                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                                        req.transaction = String.valueOf(System.currentTimeMillis());
                                        req.message = msg;
                                        req.scene = SendMessageToWX.Req.WXSceneSession;

                                        //调用api接口发送数据
                                        wxApi.sendReq(req);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }
                });

                /**
                 * 分享至微信朋友圈
                 */
                wxMoments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearComments();
                        // Here the sheet closes before the request goes out. The SharePYQBean
                        // branch then posts to Moments once the server answers 200.
                        if (loggedIn) {
                            popupWindow.dismiss();
                            SharePYQBean sharePYQBean = new SharePYQBean();
                            postWithLoginCheck(ZiXun_XiangqingActivity.this, "v1/share/information/" + informationId, sharePYQBean);
                        } else {
                            // A logged-out user shares to Moments directly, with the same message
                            // steps as the chat share but the timeline scene.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        //初始化一个WXWebpageObject，填写url
                                        WXWebpageObject webpage = new WXWebpageObject();
                                        webpage.webpageUrl = "https://api.news.example/h5/information?id=" + informationId;


                                        //用WXWebpageObject对象初始化一个WXMediaMessage对象
                                        WXMediaMessage msg = new WXMediaMessage(webpage);
                                        if (shareTitle == null || shareTitle.equals("")) {
                                            msg.title = "示例应用";
                                        } else {
                                            msg.title = shareTitle;
                                        }
                                        msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));

                                        //构造一个Req
                                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                                        req.transaction = String.valueOf(System.currentTimeMillis());
                                        req.message = msg;
                                        req.scene = SendMessageToWX.Req.WXSceneTimeline;

                                        //调用api接口发送数据
                                        wxApi.sendReq(req);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }
                });
            }
        });

        /**
         * 文章分享按钮
         */
        sharesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same sheet and wiring as the share icon handler above, so a change to
                // one should be made in both.
                View view = LayoutInflater.from(ZiXun_XiangqingActivity.this).inflate(R.layout.share, null);
                final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                TextView cancelText = view.findViewById(R.id.tv_diss);
                LinearLayout wxFriend = view.findViewById(R.id.tv_wx);
                LinearLayout wxMoments = view.findViewById(R.id.tv_pyq);
                popupWindow.setFocusable(true);
                // 设置背景颜色变暗
                setWindowAlpha(0.5f);
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                // 设置弹窗半透明背景
                ColorDrawable dw = new ColorDrawable(0xb0000000);
                popupWindow.setBackgroundDrawable(dw);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1f);
                    }
                });
                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                /**
                 * 分享给微信好友
                 */
                wxFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearComments();
                        // Logged in: the server share record comes first, then the ShareWXBean
                        // branch sends to a chat. Logged out: the message is sent directly.
                        if (loggedIn) {
                            ShareWXBean shareWXBean = new ShareWXBean();
                            postWithLoginCheck(ZiXun_XiangqingActivity.this, "v1/share/information/" + informationId, shareWXBean);
                            popupWindow.dismiss();
                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        //初始化一个WXWebpageObject，填写url
                                        WXWebpageObject webpage = new WXWebpageObject();
                                        webpage.webpageUrl = "https://api.news.example/h5/information?id=" + informationId;

                                        //用WXWebpageObject对象初始化一个WXMediaMessage对象
                                        WXMediaMessage msg = new WXMediaMessage(webpage);
                                        if (shareTitle == null || shareTitle.equals("")) {
                                            msg.title = "示例应用";
                                        } else {
                                            msg.title = shareTitle;
                                        }
                                        msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));

                                        //构造一个Req
                                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                                        req.transaction = String.valueOf(System.currentTimeMillis());
                                        req.message = msg;
                                        req.scene = SendMessageToWX.Req.WXSceneSession;

                                        //调用api接口发送数据
                                        wxApi.sendReq(req);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }
                });

                /**
                 * 分享至微信朋友圈
                 */
                wxMoments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearComments();
                        // Logged in: the sheet closes first and the SharePYQBean branch posts to
                        // Moments. Logged out: the message is posted directly with the timeline
                        // scene.
                        if (loggedIn) {
                            popupWindow.dismiss();
                            SharePYQBean sharePYQBean = new SharePYQBean();
                            postWithLoginCheck(ZiXun_XiangqingActivity.this, "v1/share/information/" + informationId, sharePYQBean);
                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        //初始化一个WXWebpageObject，填写url
                                        WXWebpageObject webpage = new WXWebpageObject();
                                        webpage.webpageUrl = "https://api.news.example/h5/information?id=" + informationId;

                                        //用WXWebpageObject对象初始化一个WXMediaMessage对象
                                        WXMediaMessage msg = new WXMediaMessage(webpage);
                                        if (shareTitle == null || shareTitle.equals("")) {
                                            msg.title = "示例应用";
                                        } else {
                                            msg.title = shareTitle;
                                        }
                                        msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));

                                        //构造一个Req
                                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                                        req.transaction = String.valueOf(System.currentTimeMillis());
                                        req.message = msg;
                                        req.scene = SendMessageToWX.Req.WXSceneTimeline;

                                        //调用api接口发送数据
                                        wxApi.sendReq(req);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }
                });
            }
        });
    }




    /**
     * Changes the alpha of this activity's whole window. The share sheets pass 0.5 to dim the
     * screen behind them, and their dismiss listeners pass 1 to restore it.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void releaseResources() {

    }
}
