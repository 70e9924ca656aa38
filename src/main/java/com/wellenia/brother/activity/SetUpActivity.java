/*
 * Runs a settings screen that shows the cache size and app version. Its rows clear the cache,
 * check for updates, show about text, log out, and bind, rebind or unbind a WeChat account. Each
 * network request carries a fresh bean instance, and handleData branches on the runtime type of
 * the result it receives, so the bean class of a request decides which branch handles its reply.
 * WeChat binding spans several steps: wxLogin sends an auth request, then an "authlogin" broadcast
 * triggers requestAccessToken, which turns the stored code into an openid and posts it to
 * v1/user/bindWX through handler. The fields openid, boundOpenid and bindType carry state between
 * those steps and the BindWXBean branch of handleData.
 */
package com.wellenia.brother.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.AboutBean;
import com.wellenia.brother.bean.BindWXBean;
import com.wellenia.brother.bean.CodeBean;
import com.wellenia.brother.bean.GetUserBean;
import com.wellenia.brother.bean.UnBindWXBean;
import com.wellenia.brother.bean.VersionBean;
import com.wellenia.brother.view.ShopCarCustomDialog;
import com.wellenia.brother.view.JHT_Dialog;
import com.wellenia.brother.view.MyDataCleanManager;
import com.wellenia.brother.view.PackageUtils;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.Utils;
import com.wellenia.brother.wxapi.HttpCallBackListener;
import com.wellenia.brother.wxapi.HttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUpActivity extends BaseActivity {
    private LinearLayout accountLayout;
    private LinearLayout sizeSexLayout;
    private LinearLayout myMessageLayout;
    private LinearLayout versionLayout;
    private LinearLayout aboutLayout;
    private LinearLayout wxLayout;
    private LinearLayout titleBarLayout;
    private Button logoutButton;
    private ImageView channelImage;
    private TextView numberText;
    private TextView nameText;
    private TextView versionText;
    private IWXAPI wxApi;
    /**
     * Replaced with a new map before each form post, so one request's parameters never carry into
     * the next.
     */
    private HashMap<String, String> params;
    /**
     * Public and static, so it is shared by every instance and readable from other classes;
     * loadData fills it and the VersionBean branch of handleData compares against it.
     */
    public static  String installedVersion;
    /**
     * Set in requestAccessToken from the token response and read both by handler, which sends it
     * for binding, and by the rebind check in handleData.
     */
    private String openid;
    /**
     * Holds the openid stored before a rebind starts. It is read from the "openid" preferences
     * when the rebind option is tapped, before the new login can overwrite that entry.
     */
    private String boundOpenid;
    /**
     * Set to 1 for a first bind and 2 for a rebind, in the popup click handlers just before
     * wxLogin. The BindWXBean branch of handleData reads it to choose between updating the label
     * and checking whether the account changed.
     */
    private Integer bindType;
    private ReceiveBroadCast receiver;//广播接收者
    /**
     * Used here only as the log tag for the token exchange steps.
     */
    public static final String LOGIN_FRAGMENT_TAG = "loginFragment";
    private JHT_Dialog jhtDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_set_up;
    }

    @Override
    public void initView() {
        accountLayout = findViewById(R.id.ll_account);
        sizeSexLayout=findViewById(R.id.ll_size_sex);
        channelImage=findViewById(R.id.iv_channel);
        logoutButton=findViewById(R.id.bt_dimissLogin);
        myMessageLayout=findViewById(R.id.ll_mymessage);
        versionLayout=findViewById(R.id.ll_jiance);
        aboutLayout=findViewById(R.id.ll_aboutme);
        wxLayout=findViewById(R.id.ll_wx);
        numberText=findViewById(R.id.tv_number);
        nameText = findViewById(R.id.tv_name);
        versionText=findViewById(R.id.tv_version_name);
        titleBarLayout=findViewById(R.id.ll_title_bar);
        // Applies translucent status styling, passing the title bar as the view to adjust.
        TranslucentStatusUtil.setTranslucentStatus(this, titleBarLayout);
        // Registered here and unregistered in releaseResources; any "authlogin" broadcast starts
        // the token exchange.
        receiver = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("authlogin");//获取Code的广播
        registerReceiver(receiver, filter);
        jhtDialog=new JHT_Dialog();
        // Cache size is read once on creation and again after clearing; any exception is printed
        // and leaves the label unchanged.
        try {
            String totalCacheSize = MyDataCleanManager.getCacheSize(getApplicationContext());
            numberText.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onPageResumed() {
        // Listeners are assigned on each resume; setOnClickListener replaces the previous one, so
        // repeated calls do not stack handlers.
        channelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Utils.isFastClick() returns true the tap only shows a toast; otherwise the
                // screen closes.
                if (Utils.isFastClick()) {
                    ToastUtil.showToast(SetUpActivity.this, "请不要重复点击");
                } else {
                    // Result code 10 must be set before finish for the caller to receive it; the
                    // same code is also set on back press, successful logout and successful
                    // unbind.
                    setResult(10);
                    finish();
                }
            }
        });
        myMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SetUpActivity.this, PersonMessageActivity.class);
                startActivity(intent);

            }
        });
        // Opens the password screen and finishes this one without setting a result code.
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SetUpActivity.this,ChangePasswordActivity.class);
                startActivity(intent);
                finish();

            }
        });
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text alone decides which popup appears. handleData sets this exact
                // text when the user record's wx field is empty, and any other text leads to the
                // rebind and unbind popup.
                if(nameText.getText().toString().equals("立即绑定")){
                    View contentView = LayoutInflater.from(SetUpActivity.this).inflate(R.layout.bind, null);
                    TextView bindText = contentView.findViewById(R.id.change_wx);
                    TextView cancelText= contentView.findViewById(R.id.camera);
                    // Passing true makes the popup focusable, so it takes touches and the back key
                    // while shown.
                    final PopupWindow popupWindow = new PopupWindow(contentView,
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setFocusable(true);
                    // The window is dimmed to half opacity while the popup is up and the dismiss
                    // listener restores full opacity; every popup in this class keeps that pair.
                    SetUpActivity.this.setBackgroundAlpha(0.5f);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            SetUpActivity.this.setBackgroundAlpha(1.0f);
                        }
                    });
                    bindText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // bindType must be set before wxLogin, because the bind reply arrives
                            // later and is interpreted by this value.
                            bindType=1;
                            wxLogin();
                            popupWindow.dismiss();
                        }

                    });
                    cancelText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            popupWindow.dismiss();
                        }
                    });
                }
                else{
                    View contentView = LayoutInflater.from(SetUpActivity.this).inflate(R.layout.bindwx, null);
                    TextView rebindText = contentView.findViewById(R.id.change_wx);
                    TextView unbindText= contentView.findViewById(R.id.demiss_wx);
                    TextView cancelText=contentView.findViewById(R.id.camera);
                    final PopupWindow popupWindow = new PopupWindow(contentView,
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setFocusable(true);
                    SetUpActivity.this.setBackgroundAlpha(0.5f);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            SetUpActivity.this.setBackgroundAlpha(1.0f);
                        }
                    });
                    rebindText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            bindType = 2;
                            // Captures the currently stored openid before wxLogin, since
                            // requestAccessToken will overwrite the "openid" preference with the
                            // new account's id.
                            SharedPreferences preferences = getSharedPreferences("openid", MODE_PRIVATE);
                            boundOpenid = preferences.getString("openid", "");
                            Log.i("jht_openid", boundOpenid);
                            wxLogin();
                            popupWindow.dismiss();

                        }

                    });
                    unbindText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Unbinding reuses the bind endpoint with an empty openid; the
                            // UnBindWXBean instance routes the reply to its own branch in
                            // handleData.
                            UnBindWXBean unBindWXBean = new UnBindWXBean();
                            params = new HashMap<>();
                            params.put("openid", "");
                            postFormWithLoginCheck(SetUpActivity.this, "v1/user/bindWX", params, unBindWXBean);
                            popupWindow.dismiss();
                        }
                    });

                    cancelText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            popupWindow.dismiss();
                        }
                    });
                }
            }
        });
        // Shows a bottom popup that asks before clearing the cache.
        sizeSexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View contentView = LayoutInflater.from(SetUpActivity.this).inflate(R.layout.clean, null);

                TextView cancelText = contentView.findViewById(R.id.camera);
                TextView clearText= contentView.findViewById(R.id.pick);

                final PopupWindow popupWindow = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setFocusable(true);
                SetUpActivity.this.setBackgroundAlpha(0.5f);
                popupWindow.setOutsideTouchable(true);
                //设置菜单显示的位置
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                //设置Popupwindow显示的背景颜色
                popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
                //设置背景变亮
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        SetUpActivity.this.setBackgroundAlpha(1.0f);
                    }
                });
                //设置子控件的点击事件
                clearText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Clears the cache, then re-reads the size so the label shows what
                        // remains; a failure in the read is printed and the old value stays.
                        MyDataCleanManager.clearAppCache(SetUpActivity.this);
                        try {
                            String totalCacheSize = MyDataCleanManager.getCacheSize(getApplicationContext());
                            numberText.setText(totalCacheSize);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        popupWindow.dismiss();
                    }

                });
                cancelText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        popupWindow.dismiss();
                    }
                });
            }
        });


        versionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionBean versionBean = new VersionBean();
                // Fetches the current server version without a token; handleData compares the
                // reply with installedVersion.
                getWithoutTokenWithDialog(SetUpActivity.this, "version/current", versionBean);

            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutBean aboutBean=new AboutBean();
                // handleData passes the reply's contents on to AboutMyActivity only when the code
                // is 200.
                getWithToken(SetUpActivity.this, "v1/aboutme", aboutBean);

            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation with ShopCarCustomDialog before requesting v1/user/logout.
                ShopCarCustomDialog.Builder builder=new ShopCarCustomDialog.Builder(SetUpActivity.this);
                builder.setMessage("确定退出登录吗?");
                builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed first; local logout happens only when the server
                        // reply reaches the CodeBean branch of handleData.
                        dialog.dismiss();
                        CodeBean codeBean = new CodeBean();
                        getWithToken(SetUpActivity.this, "v1/user/logout", codeBean);
                    }
                });
                builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            }
        });
    }

    @Override
    public void loadData() {
        getSharedPreferences("data", MODE_PRIVATE);
        // The version name is stored in the static installedVersion as well as shown, so the
        // update check can compare against it later.
        String versionName = PackageUtils.getVersionName(SetUpActivity.this);
        installedVersion = versionName;
        versionText.setText("当前版本v" + versionName);
        GetUserBean getUserBean=new GetUserBean();
        // Requests the user record; its wx field decides whether the WeChat row shows the bound or
        // unbound label.
        getWithToken(SetUpActivity.this,"v1/user/me",getUserBean);


    }
    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * activity, the main thread. Every message, whatever its what value, sends the current openid
     * to v1/user/bindWX.
     */
    private Handler handler = new Handler() {
        @SuppressLint("WrongConstant")
        @Override
        public void handleMessage(Message msg) {

            BindWXBean bindWXBean = new BindWXBean();
            params = new HashMap<>();
            params.put("openid", openid);
            postFormWithLoginCheck(SetUpActivity.this, "v1/user/bindWX", params, bindWXBean);

        }
    };
    private void wxLogin(){
        // The API object is created on first use and reused for later bind or rebind attempts.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        }
        SendAuth.Req req =new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login_duzun";//用于保持请求和回调的状态，授权请求或原样带回
        wxApi.sendReq(req);
    }
    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; requestAccessToken reads the code from the
            // "WX_SP" preferences instead.
            requestAccessToken();
        }
    }
    public void requestAccessToken() {
        // If no code is stored, the empty default is sent and the exchange proceeds anyway.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("WX_SP", MODE_PRIVATE);
        String code = "";
        code = sp.getString("code", "");
        SharedPreferences.Editor pEdit = sp.edit();
        Log.d(LOGIN_FRAGMENT_TAG, "-----获取到的code----");
        // Builds the OAuth2 token request from the app id, app secret, stored code and grant_type
        // authorization_code.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WX_APP_ID"
                + "&secret=" + "YOUR_WX_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code";
        Log.d(LOGIN_FRAGMENT_TAG, "--------即将获取到的access_token的地址--------");
        HttpUtil.sendHttpRequest(url, new HttpCallBackListener() {
            @Override
            public void onFinish(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    Log.d(LOGIN_FRAGMENT_TAG, "-----获取到的json数据1-----");
                    // optString returns an empty string when access_token is absent. getString for
                    // openid and refresh_token throws JSONException instead, which is caught
                    // below, so nothing is saved and no bind is sent.
                    String access_token = object.optString("access_token");
                    Log.d(LOGIN_FRAGMENT_TAG, "--------获取到的access_token的地址--------");
                    openid = object.getString("openid");
                    Log.i("jht_openid",openid);
                    String refresh_token = object.getString("refresh_token");
                    // The openid is committed synchronously to the "openid" preferences, where the
                    // rebind handler later reads boundOpenid from.
                    SharedPreferences preferences=getSharedPreferences("openid",MODE_PRIVATE);
                    SharedPreferences.Editor editor=preferences.edit();
                    editor.putString("openid",openid);
                    editor.commit();
                    // The bind request is handed to the handler, so handleMessage runs later on
                    // the handler's thread and reads the openid field set just above.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);

                        }
                    }).start();
                    // Each apply writes every edit queued on pEdit so far, so the tokens and
                    // wxopenid end up in the "WX_SP" preferences; empty values are skipped.
                    if (!access_token.equals("")) {//将access_token保存下来
                        pEdit.putString("access_token", access_token);
                        pEdit.apply();
                    }
                    if (!refresh_token.equals("")) {//将refresh_token保存下来
                        pEdit.putString("refresh_token", refresh_token);
                        pEdit.apply();
                    }
                    if (!openid.equals("")) {// 同理将openid 保存下来，都是一些关键信息
                        pEdit.putString("wxopenid", openid);
                        pEdit.apply();
                        // The profile lookup runs only when an openid was returned.
                        getUserInfo(access_token,openid);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
    /**
     * Changes the alpha of the whole activity window: 0.5f dims it behind a popup and 1.0f
     * restores it.
     */
    public void setBackgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Sends the token and openid to the userinfo endpoint; the reply is only logged and nothing
     * from it is stored.
     */
    private void getUserInfo(String accessToken,String openId) {
        //新的接口地址，用于获取个人信息（头像和昵称）
        String user_info_url = "https://api.weixin.qq.com/sns/userinfo?" +
                "access_token=" + accessToken + "&openid=" + openId;
        HttpUtil.sendHttpRequest(user_info_url, new HttpCallBackListener() {
            @Override
            public void onFinish(String response) {
                try {
                    //这里获取到的json数据 包含了 昵称 性别 地区 头像(50X50) 头像(100X100) 头像类型 用户id
                    JSONObject object = new JSONObject(response);
                    Log.d(LOGIN_FRAGMENT_TAG, "------获取到的个人信息------" + object.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public void onFailure(Throwable throwable) {

    }

    @Override
    public void handleData(Object result) {
        // Each check uses instanceof, so a result only matches the branch of its own bean class. A
        // code other than 200 shows an error for most types; for GetUserBean it leaves the label
        // unchanged.
        if(result instanceof GetUserBean) {
            GetUserBean getUserBean=(GetUserBean)result;
            if(getUserBean.getCode().equals(200)) {
                // An empty wx string gives the unbound label that the WeChat row click checks for;
                // any non-empty value gives the bound label.
                if(getUserBean.getData().getWx().length()==0) {
                    nameText.setText("立即绑定");
                }
                else{
                    nameText.setText("已绑定");
                }
            }
        }
        if(result instanceof CodeBean){
            CodeBean codeBean=(CodeBean)result;
            if(codeBean.getCode().equals(200)){
                // Clears all of the "data" preferences, then broadcasts action "array" with
                // updata_login set to no_login through LocalBroadcastManager, so only receivers in
                // this app process see it.
                SharedPreferences preferences = getSharedPreferences("data", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.commit();
                Intent intent = new Intent("array");
                intent.putExtra("updata_login", "no_login");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                setResult(10);
                finish();
            }
            else{
                jhtDialog.showErrorDialog("退出登录失败",SetUpActivity.this);
            }
        }
        if(result instanceof AboutBean) {
            AboutBean aboutBean=(AboutBean)result;
            if(aboutBean.getCode().equals(200)) {
                Intent intent=new Intent();
                intent.putExtra("content",aboutBean.getData().getContents());
                intent.setClass(SetUpActivity.this,AboutMyActivity.class);
                startActivity(intent);
            }
            else{
                ToastUtil.showToast(SetUpActivity.this,"失败");
            }

        }
        if(result instanceof BindWXBean) {
            BindWXBean bindWXBean=(BindWXBean)result;
            if(bindWXBean.getCode().equals(200)) {
                // A first bind only updates the label.
                if(bindType.equals(1)) {
                    nameText.setText("已绑定");
                }
                else{
                    // For a rebind, the previous openid is compared with the new one. If they are
                    // equal, the same account was chosen again, so an error dialog appears and the
                    // label stays bound. If they differ, the user goes to LoginActivity and this
                    // screen closes.
                    if (boundOpenid.equals(openid)) {
                        jhtDialog.showErrorDialog("微信未更换", SetUpActivity.this);
                        nameText.setText("已绑定");
                    }
                    else{
                        Intent intent=new Intent();
                        intent.setClass(SetUpActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
            else{
                // Any non-200 bind reply, for either bind type, shows this same dialog.
                jhtDialog.showErrorDialog("微信已绑定其他手机号",SetUpActivity.this);
            }

        }
        if(result instanceof UnBindWXBean) {
            UnBindWXBean unBindWXBean=(UnBindWXBean)result;
            if(unBindWXBean.getCode().equals(200)) {
                // Clearing the "openid" preferences removes the stored id that a later rebind
                // would compare against.
                SharedPreferences preferences = getSharedPreferences("openid", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.commit();
                setResult(10);
                finish();
                nameText.setText("立即绑定");
            }
            else{
                jhtDialog.showErrorDialog("取消绑定失败",SetUpActivity.this);
            }

        }
        if(result instanceof VersionBean) {
            VersionBean versionBean=(VersionBean)result;
            if(versionBean.getCode().equals(200)) {
                // Uses plain string equality, so for example "1.2" and "1.2.0" count as different
                // and show the update popup.
                if(versionBean.getData().getVersion_order().equals(installedVersion)) {
                    ToastUtil.showToast(SetUpActivity.this,"当前是最新版本！");
                }
                else{
                    //初始化View
                    View contentView = LayoutInflater.from(SetUpActivity.this).inflate(R.layout.banben, null);
                    TextView newVersionText = contentView.findViewById(R.id.tv_version);
                    TextView changelogText = contentView.findViewById(R.id.tv_content);
                    newVersionText.setText(versionBean.getData().getVersion_order());
                    changelogText.setText(versionBean.getData().getContent());
                    //初始化Popupwindow
                    final PopupWindow popupWindow = new PopupWindow(contentView,
                            ViewGroup.LayoutParams.MATCH_PARENT, 1300, true);
                    //设置焦点
                    popupWindow.setFocusable(true);
                    // This popup is centred with a fixed height of 1300 pixels; its dismiss
                    // listener undoes the dimming.
                    setBackgroundAlpha(0.5f);
                    //设置popupwindow外的区域是否可以点击
                    popupWindow.setOutsideTouchable(true);
                    //设置菜单显示的位置
                    popupWindow.showAtLocation(contentView, Gravity.CENTER,0,0);
                    //设置Popupwindow显示的背景颜色
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
                    //设置背景变亮
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            SetUpActivity.this.setBackgroundAlpha(1.0f);
                        }
                    });
                }
            }
            else{
                // A non-200 reply only shows a toast; no popup or dimming happens.
                ToastUtil.showToast(SetUpActivity.this,"更新失败");
            }
        }


    }
    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, since a result set
        // after finishing is not delivered.
        setResult(10);
        super.onBackPressed();
        finish();
    }


    @Override
    public void releaseResources() {
        // Undoes the registration from initView; the two must stay paired, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

}
