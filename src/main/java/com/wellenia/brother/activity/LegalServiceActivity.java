/*
 * Shows the rights-protection entry screen. Each time the page resumes, it posts id "1" to a
 * detail endpoint, and handleData renders the returned HTML into a TextView through RichText. The
 * user must tick an agreement row before the next button opens LegalServiceFill1Activity. The
 * agreed flag holds that choice, and setAgreed mirrors it in the round icon and the button
 * styling. The click listeners are attached in initView, so they work only after it has run.
 */
package com.wellenia.brother.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.HomeTypeDetailsBean;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.view.Utils;
import com.zzhoujay.richtext.RichText;

import java.util.HashMap;

public class LegalServiceActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout linearLayout ;
    public LinearLayout backLayout ;
    public TextView titleText ;
    public ImageView sideImage  ;
    public ImageView bottomImage  ;
    public ImageView roundImage ;
    public LinearLayout agreeLayout ;
    public TextView nextText ;
    public ImageView image ;
    public TextView contentText ;
    public RecyclerView recyclerView ;
    public String tag = "LegalServiceActivity" ;

    @Override
    public void onPageResumed() {
        // This runs on every resume, not just once, so coming back from the form screen fetches
        // and renders the content again.
        HashMap<String,String> map = new HashMap<>() ;
        map.put("id","1") ;
        // handleData acts only on a HomeTypeDetailsBean, the same type passed here.
        postMapBody(context,"https://app.example/Index/index_top_detailss.html" , Utils.buildParams(map),new HomeTypeDetailsBean()) ;
    }

    @Override
    public void initView() {
        backLayout = findViewById(R.id.ll_backLayout) ;
        titleText = findViewById(R.id.tv_title) ;
        roundImage = findViewById(R.id.iv_roundImg) ;
        agreeLayout = findViewById(R.id.ll_agree) ;
        nextText = findViewById(R.id.tv_next) ;
        image = findViewById(R.id.iv_image) ;
        contentText= findViewById(R.id.tv_content);
        recyclerView = findViewById(R.id.recyclerView) ;

        titleText.setText("我要维权");
        backLayout.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        nextText.setOnClickListener(this);

    }

    @Override
    public void loadData() {

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_backLayout:
                finish();
                break;
            case R.id.ll_agree:
                // Each tap flips the current state. The flag and the views are changed together in
                // setAgreed, so they cannot disagree.
                if (agreed){
                    setAgreed(false);
                }else {
                    setAgreed(true);
                }
                break ;
            case R.id.tv_next:
                // The form screen stays blocked until the agreement row is ticked; otherwise a
                // toast asks the user to agree first.
                if (agreed){
                    startActivity(new Intent(LegalServiceActivity.this,LegalServiceFill1Activity.class));
                }else {
                    ToastUtil.showToast(LegalServiceActivity.this , "请先同意《用户协议》");
                }
                break ;
        }
    }

    public boolean agreed = false ;
    private void setAgreed(boolean agreed){
        if (agreed){
            roundImage.setImageResource(R.mipmap.ic_round_selected);
            nextText.setBackgroundResource(R.drawable.btn_bg_round_selected);
            nextText.setTextColor(getResources().getColor(R.color.white));
        }else {
            roundImage.setImageResource(R.mipmap.ic_round_unselected);
            nextText.setBackgroundResource(R.drawable.btn_bg_round_unselected);
            nextText.setTextColor(getResources().getColor(R.color.color_666666));
        }
        // The field is assigned after the views are restyled; onClick reads it to decide both the
        // toggle and the next step.
        this.agreed = agreed ;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_legal_service;
    }


    @Override
    public void handleData(Object o) {
        if (o instanceof HomeTypeDetailsBean){
            HomeTypeDetailsBean itemData = (HomeTypeDetailsBean) o ;
            // The code is compared as the string "200". Any other code leaves the view unchanged,
            // as does a request failure, since onFailure is empty.
            if (itemData.getCode().equals("200")){
                HomeTypeDetailsBean.DataBean.ListBean bean = itemData.getData().getList();
                // Null content skips rendering and leaves whatever text the view already shows.
                if (bean.getContent() !=null ){
                    // Turn relative image paths into absolute URLs
                    String htmlData = bean.getContent().replaceAll("src=\"/",
                        "src=\"https://app.example/");
                    L.logError(htmlData);
                    RichText.from(htmlData).into(contentText) ;
                }
            }
        }
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onFailure(Throwable t) {

    }


}
