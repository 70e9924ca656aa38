/*
 * Shares an invitation web page link through the WeChat SDK. initView creates and registers the
 * IWXAPI once. onPageResumed then attaches the click listeners: two of the images each open the
 * same bottom popup with cancel, send-to-chat and post-to-timeline buttons, all using the shared
 * wxApi. Each send wraps a WXWebpageObject in a WXMediaMessage with a thumbnail decoded from the
 * app icon, and the scene on a SendMessageToWX.Req picks the target. Leaving through the channel
 * image or the back key returns result code 10 to the caller.
 */
package com.wellenia.brother.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.view.TranslucentStatusUtil;

public class ShareAppActivity extends BaseActivity {
    public LinearLayout titleBar;
    public ImageView webImage;
    public ImageView channelImage,shareImage;

    /**
     * initView passes this same id to both createWXAPI and registerApp.
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Created in initView and reused by every share button, so sendReq only works once initView
     * has run.
     */
    public IWXAPI wxApi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_app;
    }

    @Override
    public void initView() {
        webImage = findViewById(R.id.lin_web);
        channelImage = findViewById(R.id.iv_channel);
        shareImage = findViewById(R.id.iv_share);
        titleBar = findViewById(R.id.ll_title_bar);

        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);

        // The true argument turns on the SDK's signature check. registerApp follows immediately,
        // before any share button can call sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        wxApi.registerApp(APP_ID);
    }

    @Override
    public void loadData() {


    }

    @Override
    public void handleData(Object o) {

    }

    @Override
    public void onFailure(Throwable t) {

    }

    @Override
    public void releaseResources() {

    }

    /**
     * Listeners are attached here rather than in initView. setOnClickListener replaces any earlier
     * listener, so repeated calls leave one listener per view.
     */
    @Override
    public void onPageResumed() {
        channelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setResult runs before finish so that the calling activity receives code 10 in
                // its result callback.
                setResult(10);
                finish();
            }
        });

        webImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap inflates a new view and a new PopupWindow. Nothing is kept between
                // taps.
                final View views = LayoutInflater.from(ShareAppActivity.this).inflate(R.layout.share, null);
                final PopupWindow mPopWindow = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                TextView diss = views.findViewById(R.id.tv_diss);
                LinearLayout wx = views.findViewById(R.id.tv_wx);
                LinearLayout pyq = views.findViewById(R.id.tv_pyq);
                // 设置 可聚焦
                mPopWindow.setFocusable(true);
                // 设置 背景
                setBackgroundAlpha(0.5f);

                // 设置 可以点击外部
                mPopWindow.setOutsideTouchable(true);
                // While the popup is up the window stays at half alpha. onDismiss below restores
                // 1.0 however the popup closes, including an outside touch.
                mPopWindow.showAtLocation(views, Gravity.BOTTOM, 0, 0);
                mPopWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));

                mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1.0f);

                    }
                });

                diss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mPopWindow.dismiss();

                    }
                });

                wx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The webpage object carries the link, and the message carries the title
                        // and the thumbnail. decodeResource loads the icon again on every tap.
                        WXWebpageObject object = new WXWebpageObject();
                        object.webpageUrl = "https://api.invite.example/h5/invitation"; //转发链接
                        WXMediaMessage media = new WXMediaMessage(object);
                        media.title = "注册认证立得红包"; //转发标题
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
                        media.setThumbImage(bitmap);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction is a millisecond timestamp, which lets a later SDK
                        // response be matched to this request. Two taps in the same millisecond
                        // get the same value.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = media;
                        // WXSceneSession sends to a single chat. The popup is dismissed only after
                        // sendReq returns.
                        req.scene = SendMessageToWX.Req.WXSceneSession; //发送给朋友
                        wxApi.sendReq(req);
                        mPopWindow.dismiss();
                    }
                });


                pyq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses the popup first, then sends the same page with
                        // WXSceneTimeline, which posts to the timeline instead of a chat.
                        mPopWindow.dismiss();

                        WXWebpageObject object = new WXWebpageObject();
                        object.webpageUrl = "https://api.invite.example/h5/invitation"; //转发链接
                        WXMediaMessage media = new WXMediaMessage(object);
                        media.title = "注册认证立得红包"; //转发标题
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
                        media.setThumbImage(bitmap);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = media;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline; //发送朋友圈
                        wxApi.sendReq(req);

                    }
                });
            }
        });


        // Builds the same popup and the same two share requests as the web image listener, created
        // anew on each tap.
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
 /** 调用微信分享 */
                final View views = LayoutInflater.from(ShareAppActivity.this).inflate(R.layout.share, null);
                final PopupWindow mPopWindow = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                TextView diss = views.findViewById(R.id.tv_diss);
                LinearLayout wx = views.findViewById(R.id.tv_wx);
                LinearLayout pyq = views.findViewById(R.id.tv_pyq);
                // 设置 可聚焦
                mPopWindow.setFocusable(true);
                // 设置 背景
                setBackgroundAlpha(0.5f);

                // 设置 可以点击外部
                mPopWindow.setOutsideTouchable(true);
                mPopWindow.showAtLocation(views, Gravity.BOTTOM, 0, 0);
                mPopWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));

                mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1.0f);

                    }
                });

                diss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mPopWindow.dismiss();

                    }
                });

                wx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WXWebpageObject object = new WXWebpageObject();
                        object.webpageUrl = "https://api.invite.example/h5/invitation"; //转发链接
                        WXMediaMessage media = new WXMediaMessage(object);
                        media.title = "注册认证立得红包"; //转发标题
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
                        media.setThumbImage(bitmap);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = media;
                        req.scene = SendMessageToWX.Req.WXSceneSession; //发送给朋友
                        wxApi.sendReq(req);
                        mPopWindow.dismiss();
                    }
                });


                pyq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPopWindow.dismiss();

                        WXWebpageObject object = new WXWebpageObject();
                        object.webpageUrl = "https://api.invite.example/h5/invitation"; //转发链接
                        WXMediaMessage media = new WXMediaMessage(object);
                        media.title = "注册认证立得红包"; //转发标题
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
                        media.setThumbImage(bitmap);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = media;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline; //发送朋友圈
                        wxApi.sendReq(req);

                    }
                });

            }
        });
    }

    /**
     * setResult comes before super.onBackPressed because the default back handling finishes the
     * activity, and a result set after that is not delivered. The extra finish call then finds the
     * activity already finishing.
     */
    @Override
    public void onBackPressed() {
        setResult(10);
        super.onBackPressed();
        finish();
    }


    /**
     * Dims or restores the whole activity window: 0.5f while a share popup is shown, 1.0f once it
     * is dismissed.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
