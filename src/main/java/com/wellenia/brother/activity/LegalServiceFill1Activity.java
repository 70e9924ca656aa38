/*
 * Collects the first step of a complaint: a complaint target, a problem type picked from a
 * server-loaded list, and a request text. loadData fetches the problem list. handleData stores the
 * beans in issues and their titles in issueTitles, and the picker uses both index for index to set
 * issueId. A shared TextWatcher restyles the next button once both edit fields hold non-blank
 * text. onClick still validates every field on its own before packing a ComplaintBean into a
 * bundle for LegalServiceFill2Activity.
 */
package com.wellenia.brother.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.ComplaintBean;
import com.wellenia.brother.bean.LegalServiceIssueBean;
import com.wellenia.brother.view.Utils;

import java.util.ArrayList;
import java.util.List;

public class LegalServiceFill1Activity extends BaseActivity implements View.OnClickListener {
    public LinearLayout linearLayout ;
    public LinearLayout backLayout ;
    public TextView titleText ;
    public TextView nextText ;
    public EditText objectEdit ;
    public EditText requestEdit ;
    public TextView issueText ;

    /**
     * Built in handleData from the same response list as issues, so position i in each refers to
     * the same problem.
     */
    public List<String> issueTitles ;
    public List<LegalServiceIssueBean.DataBean> issues ;//问题列表
    /**
     * Stays null until the user picks a row in the picker; onClick refuses to continue while it is
     * null.
     */
    public String issueId ;//问题id

    public String tag = "LegalServiceFill1Activity" ;
    @Override
    public void onPageResumed() {

    }

    @Override
    public void initView() {
        backLayout = findViewById(R.id.ll_backLayout) ;
        titleText = findViewById(R.id.tv_title) ;
        nextText = findViewById(R.id.tv_next) ;
        objectEdit = findViewById(R.id.et_object) ;
        requestEdit = findViewById(R.id.et_request) ;
        issueText = findViewById(R.id.tv_issueStr) ;

        titleText.setText("我要维权");
        backLayout.setOnClickListener(this);
        nextText.setOnClickListener(this);
        issueText.setOnClickListener(this);
        objectEdit.addTextChangedListener(new STextWatcher());
        requestEdit.addTextChangedListener(new STextWatcher());
        // The same placeholder text is compared in onClick to detect that no problem has been
        // chosen.
        issueText.setText("请选择");
    }

    @Override
    public void loadData() {
        // Until this response arrives, issueTitles is null and tapping the problem field opens
        // nothing.
        getWithoutTokenWithDialog(context, "https://app.example/Index/lvshi_wentilxs.html",new LegalServiceIssueBean());
    }

    @Override
    public void onClick(View view) {
       switch (view.getId()){
           case R.id.ll_backLayout:
               finish();
               break;
           case R.id.tv_next:
               // The checks run in order: target, then problem, then request. Only the first
               // missing item is reported by a toast, and nothing is submitted.
               String object = objectEdit.getText().toString().trim() ;
               String request = requestEdit.getText().toString().trim() ;
               String issueTitle = issueText.getText().toString().trim();
               if (TextUtils.isEmpty(object)){
                   ToastUtil.showToast(LegalServiceFill1Activity.this,"请输入投诉对象");
               }else if (issueTitle.equals("请选择") || issueId == null){
                   ToastUtil.showToast(LegalServiceFill1Activity.this,"请选择投诉问题");
               }else if (TextUtils.isEmpty(request)){
                   ToastUtil.showToast(LegalServiceFill1Activity.this,"请输入投诉要求");
               }else {
                   ComplaintBean item = new ComplaintBean() ;
                   item.setcObject(object);
                   item.setcIssueID(issueId);
                   item.setcIssueStr(issueTitle);
                   item.setcRequest(request);
                   Intent intent = new Intent(LegalServiceFill1Activity.this,LegalServiceFill2Activity.class) ;
                   intent.putExtras(LegalServiceFill2Activity.createBundle(item));
                   startActivity(intent) ;
               }
               break ;
           case R.id.tv_issueStr:
               // Closing the keyboard first keeps it from staying open over the picker.
               Utils.hideKeyboard(LegalServiceFill1Activity.this);
               showIssuePicker();
               break ;
       }
    }

    private void showIssuePicker(){
        // A null list, an empty list or a null first title means no picker is shown at all.
        if (issueTitles!= null && !issueTitles.isEmpty() && issueTitles.get(0) != null){
            OptionsPickerView pvOptions = new OptionsPickerBuilder(LegalServiceFill1Activity.this, (options1, option2, options3, v) -> {
                // options1 is the selected row index. For example, picking the third row takes the
                // id from issues.get(2) and shows issueTitles.get(2).
                issueId = issues.get(options1).getId();
                issueText.setText(issueTitles.get(options1));
            }).build();
            pvOptions.setPicker(issueTitles);
            pvOptions.show();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_legal_service_fill1;
    }

    @Override
    public void handleData(Object o) {
        if (o instanceof LegalServiceIssueBean){
            LegalServiceIssueBean itemData = (LegalServiceIssueBean) o ;
            // A non-200 code keeps whatever lists a previous response produced.
            if (itemData.getCode().equals("200")){
                if (issues ==null )
                    issues = new ArrayList<>() ;
                issues = itemData.getData() ;
                // The titles list is rebuilt from scratch on every successful response, so
                // reloading never duplicates entries.
                issueTitles = new ArrayList<>() ;
                for (int i = 0 ; i< itemData.getData().size();i++){
                    issueTitles.add(itemData.getData().get(i).getTitle());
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

    /**
     * This reflects only the button styling; onClick does its own validation and does not read it.
     */
    public boolean inputComplete = false;
    private class STextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are read no matter which one changed, so one watcher class can serve
            // both edit fields.
            String object = objectEdit.getText().toString().trim() ;
            String request = requestEdit.getText().toString().trim() ;
            boolean filled ;
            if (TextUtils.isEmpty(object) || TextUtils.isEmpty(request)){
                filled = false ;
            }else{
                filled = true ;
            }

            // The button is restyled only when the state flips. For example, typing more text into
            // fields that are already filled leaves the button alone.
            if (inputComplete != filled)
                setInputComplete(filled);
        }
    }

    private void setInputComplete(boolean inputComplete){
        if (inputComplete){
            nextText.setBackgroundResource(R.drawable.btn_bg_round_selected);
            nextText.setTextColor(getResources().getColor(R.color.white));
        }else {
            nextText.setBackgroundResource(R.drawable.btn_bg_round_unselected);
            nextText.setTextColor(getResources().getColor(R.color.color_666666));
        }
        // The field is assigned after the views change, so the comparison in afterTextChanged sees
        // the state just applied.
        this.inputComplete = inputComplete ;
    }

}
