/*
 * Collects feedback text, posts it to the server and closes with result code 10 on success.
 * initView binds the views and makes the status bar translucent over the title bar, and loadData
 * attaches the click handlers. The submit handler sends the text through postFormWithLoginCheck
 * with a StarBean to fill, and handleData receives that bean. The back icon, the back key and a
 * successful submit all set result code 10 before finishing.
 */
package com.wellenia.brother.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.StarBean;
import com.wellenia.brother.view.TranslucentStatusUtil;

import java.util.HashMap;

/**
 * 意见反馈
 */

public class OpinionActivity extends BaseActivity {
    private ImageView backIcon;
    private EditText contentsInput;
    private Button submitButton;
    private LinearLayout titleBar;
    @Override
    public int getLayoutId() {
        return R.layout.activity_opinion;
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void initView() {

        backIcon = findViewById(R.id.iv_channel);
        contentsInput = findViewById(R.id.et_contents);
        submitButton = findViewById(R.id.bt_commit);
        titleBar = findViewById(R.id.ll_title_bar);

        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
    }

    @Override
    public void loadData() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(10);
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StarBean starBean = new StarBean();
                HashMap<String,String> param = new HashMap<>();
                // The text is sent under the key contents without an emptiness check, so a blank
                // form is still submitted.
                param.put("contents",contentsInput.getText().toString());
                postFormWithLoginCheck(OpinionActivity.this,"v1/user/savefeedback",param,starBean);
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(10);
        super.onBackPressed();
        finish();
    }

    @Override
    public void handleData(Object object) {
        if(object instanceof StarBean){
            StarBean starBean = (StarBean)object;
            // Only code 200 counts as success; any other code shows the 提交失败 toast and keeps the
            // screen open so the user can submit again.
            if(starBean.getCode().equals(200)){
                setResult(10);
                finish();
            }else{
                ToastUtil.showToast(this,"提交失败");
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {

    }

    @Override
    public void onPageResumed() {

    }
}
