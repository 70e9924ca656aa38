/*
 * Shows the user's points balance and sign-in day count, and lets the user sign in for the day.
 * refreshData fires two separate requests, one for user info carrying the points and one for the
 * day count. Tapping the sign-in area posts the sign-in request. All three replies arrive in
 * handleResult, which tells them apart by type. A successful sign-in calls refreshData again so
 * the balance, the count and the day image update; loadAppInfo is called just before appId,
 * appSecret, timestamp and sign are read.
 */
package com.wellenia.brother._activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellenia.brother.R;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._bean.MyUserBean;
import com.wellenia.brother._bean.ResponseBean;
import com.wellenia.brother._bean.SignInDayBean;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.utils.T;
import com.wellenia.brother.view.Utils;

import java.util.HashMap;

public class SignInAct extends BaseAct implements View.OnClickListener {

    public LinearLayout backLayout;
    public LinearLayout rightLayout;
    public TextView titleView, rightTitleView,signInDayNumView;
    public LinearLayout signInLayout;
    public TextView integralView;
    public String uid;
    public ImageView signInBgView;
    public int count;

    @Override
    public int getLayoutId() {
        return R.layout.act_sign_in;
    }

    @Override
    public void refreshData() {

        // Runs before the four signed fields are read, as it does again in the sign-in click.
        loadAppInfo();

        // 查询积分
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appId);
        params.put("appsecret", appSecret);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        // The points come back as a MyUserBean, whose integral field fills integralView.
        postRequest(context, "https://api.example/Index/index_msgs.html", Utils.buildRequestBody(params), new MyUserBean());

        // 查询签到天数
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // The day-count request sends only the uid set in initData and none of the signed fields.
        // Its reply is a SignInDayBean.
        postRequest(context, "https://api.example/Index/sign_day_nums.html",Utils.buildRequestBody(map),new SignInDayBean());

    }

    @Override
    public void initData() {

        backLayout = findViewById(R.id.ll_backLayout);
        rightLayout = findViewById(R.id.ll_rightLayout);
        titleView = findViewById(R.id.tv_title);
        rightTitleView = findViewById(R.id.tv_rightTitle);
        signInDayNumView = findViewById(R.id.tv_signInDayNum);
        signInLayout = findViewById(R.id.ll_signIn);
        integralView = findViewById(R.id.tv_integral);
        signInBgView = findViewById(R.id.iv_signInBg);

        backLayout.setOnClickListener(this);
        signInLayout.setOnClickListener(this);

        titleView.setText("积分浏览");
        rightTitleView.setVisibility(View.GONE);
        rightTitleView.setText("积分明细");

        // Same preference key and "0" fallback as the shop screens; this uid is used by the
        // day-count request.
        uid = (String) SPUtil.get(context,"id","0");

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
            case R.id.ll_signIn:
                // Refreshed just before building the sign-in request, so the signed fields are
                // current for this post.
                loadAppInfo();

                HashMap<String, String> params = new HashMap<>();
                params.put("appid", appId);
                params.put("appsecret", appSecret);
                params.put("timestamp", timestamp);
                params.put("sign", sign);
                // The outcome arrives in handleResult as a ResponseBean; nothing else happens on
                // the tap.
                postRequest(context,"https://api.example/Index/sign_ins.html",Utils.buildRequestBody(params),new ResponseBean());
                break;
        }
    }

    @Override
    public void handleResult(Object object) {

        // The three reply types are checked in turn with separate if blocks, each returning early
        // on a non-"200" code.
        if (object instanceof ResponseBean) {
            ResponseBean bean = (ResponseBean) object;
            if (!bean.getCode().equals("200")) {
                // Code "002" shows an "already signed in today" toast; any other non-"200" code is
                // ignored without a message.
                if (bean.getCode().equals("002")){
                    T.showShort(context, "今日已签到");
                }
            } else {
                T.showShort(context, "签到成功");
                // Success reruns refreshData, which sends both queries again, so the points and
                // the day count show the new sign-in.
                refreshData();
            }
        }

        if(object instanceof MyUserBean){
            MyUserBean myUserBean = (MyUserBean) object;
            if (!myUserBean.getCode().equals("200")){
                return;
            }
            String integral = myUserBean.getData().getIntegral();

            // An empty integral string is shown as "0" rather than a blank field.
            if (integral.equals("")){
                integral = "0";
            }

            integralView.setText(integral);
        }

        if (object instanceof SignInDayBean){
            SignInDayBean bean = (SignInDayBean) object;
            if (!bean.getCode().equals("200")){
                return;
            }
            String checkIn = bean.getData().getCheck_in();
            // An empty count becomes "0", so the text shows 0 and the icon lookup picks the day-0
            // image.
            if (checkIn.equals("")){
                checkIn = "0";
            }

            signInDayNumView.setText(""+checkIn);
            signInBgView.setImageResource(getSignInDayIcon(checkIn));
        }
    }

    /**
     * Maps the count strings "0" to "7" to the matching day image; for example, "3" gives
     * ic_sign_in_day_3. Any other string, such as "8" or "12", keeps the day-0 default set before
     * the switch.
     */
    private int getSignInDayIcon(String num) {
        int res = R.mipmap.ic_sign_in_day_0;
        switch (num) {
            case "0":
                res = R.mipmap.ic_sign_in_day_0;
                break;
            case "1":
                res = R.mipmap.ic_sign_in_day_1;
                break;
            case "2":
                res = R.mipmap.ic_sign_in_day_2;
                break;
            case "3":
                res = R.mipmap.ic_sign_in_day_3;
                break;
            case "4":
                res = R.mipmap.ic_sign_in_day_4;
                break;
            case "5":
                res = R.mipmap.ic_sign_in_day_5;
                break;
            case "6":
                res = R.mipmap.ic_sign_in_day_6;
                break;
            case "7":
                res = R.mipmap.ic_sign_in_day_7;
                break;
        }
        return res;
    }

    @Override
    public void handleError(Throwable throwable) {

    }
}
