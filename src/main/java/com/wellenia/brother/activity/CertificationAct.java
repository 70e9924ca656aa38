/*
 * Shows the user's personal and enterprise certification status and routes taps on each entry to
 * either the matching application screen or a short notice. initData disables both entries,
 * refreshData posts the stored uid, and handleResult re-enables them and rewrites each entry's
 * text and background from the returned records. onClick then reads the entry's current text as
 * its state, so the strings written by updateStatus and those compared in onClick must stay
 * identical.
 */
package com.wellenia.brother.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellenia.brother.R;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._bean.CertificationBean;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.utils.T;
import com.wellenia.brother.view.Utils;

import java.util.HashMap;
import java.util.List;

public class CertificationAct extends BaseAct implements View.OnClickListener{


    private LinearLayout backLayout;
    private TextView titleView;
    private TextView enterpriseView;//企业
    private TextView personalView;//个人
    @Override
    public int getLayoutId() {
        return R.layout.certification_act;
    }

    @Override
    public void initData() {
        backLayout = findViewById(R.id.ll_backLayout);
        titleView = findViewById(R.id.tv_title);
        enterpriseView = findViewById(R.id.tv_enterprise);
        personalView =findViewById(R.id.tv_personal);

        backLayout.setOnClickListener(this);
        personalView.setOnClickListener(this);
        enterpriseView.setOnClickListener(this);


        titleView.setText("认证中心");
        // Both entries stay disabled until a reply or an error arrives, so a tap can't act on text
        // that hasn't been refreshed yet.
        personalView.setEnabled(false);
        enterpriseView.setEnabled(false);
    }

    @Override
    public void refreshData() {
        // The uid falls back to "0" when no id is stored, and that value is still sent.
        String id = (String) SPUtil.get(context,"id", "0");

        HashMap<String,String> map = new HashMap<>();
        map.put("uid",id);
        postRequest(context,"https://app.example/Index/authentication_states.html", Utils.buildRequestBody(map), new CertificationBean());
    }

    @Override
    public void handleResult(Object object) {
        if (object instanceof CertificationBean){
            CertificationBean b = (CertificationBean)object;
            // Any code other than "200" returns early and leaves both entries disabled.
            if (!b.getCode().equals("200")){
                return;
            }

            personalView.setEnabled(true);
            enterpriseView.setEnabled(true);

            List<CertificationBean.DataBean> list = b.getData();
            for (CertificationBean.DataBean data:list){
                updateStatus(data.getLx(),data.getZt());
            }
        }

    }

    /**
     * lx picks the entry (1 personal, 2 enterprise) and zt picks the state (1 under review, 2
     * passed). Any other value leaves that entry as it was; for example, lx "1" with zt "0"
     * changes nothing.
     */
    private void updateStatus(String lx,String zt) {
        if (lx.equals("1")){
            if (zt.equals("1")){
                personalView.setText("审核中");
                personalView.setBackgroundResource(R.drawable.bg_my_purse_no);


            }else if (zt.equals("2")){
                personalView.setText("已通过");
                personalView.setBackgroundResource(R.drawable.bg_my_passed);
            }
        }else if (lx.equals("2")){
            if (zt.equals("1")){
                enterpriseView.setText("审核中");
                enterpriseView.setBackgroundResource(R.drawable.bg_my_purse_no);
            }else if (zt.equals("2")){
                enterpriseView.setText("已通过");

                enterpriseView.setBackgroundResource(R.drawable.bg_my_passed);
            }
        }
    }

    @Override
    public void handleError(Throwable e) {
        // On a failed request the entries are enabled with their text unchanged, so the user can
        // still tap through.
        personalView.setEnabled(true);
        enterpriseView.setEnabled(true);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;

            case R.id.tv_enterprise:
                // The label text is the only state kept. "申请认证" opens the application screen, the
                // two status labels only show a toast, and any other text does nothing.
                String enterpriseState = enterpriseView.getText().toString();
                if (enterpriseState.equals("申请认证")) {
                    //认证
                    openActivity(CompanyCertificationAct.class);
                } else if (enterpriseState.equals("已通过")) {
                    T.showShort(context, "认证已通过");
                } else if (enterpriseState.equals("审核中")) {
                    T.showShort(context, "正在审核中，请稍候查看");
                }
                break;
            case R.id.tv_personal:
                String personalState = personalView.getText().toString();
                if (personalState.equals("申请认证")) {
                    //认证
                    openActivity(PersonalCertificationAct.class);
                } else if (personalState.equals("已通过")) {
                    T.showShort(context, "认证已通过");
                } else if (personalState.equals("审核中")) {
                    T.showShort(context, "正在审核中，请稍候查看");
                }
                break;


            default:
                break;
        }
    }

}
