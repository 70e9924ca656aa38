/*
 * Edits the user's nickname. loadData fetches the profile with the token, and handleData puts the
 * nickname into the field. The save button posts the trimmed field; a successful reply closes the
 * screen, and any other code shows the server's message. Both replies come back to the same
 * handleData, which tells them apart by bean type.
 */
package com.wellenia.brother.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.GetUserBean;
import com.wellenia.brother.bean.UpdateUserBean;
import com.wellenia.brother.view.TranslucentStatusUtil;

import java.util.HashMap;

/**
 * 个人信息: 显示当前昵称 (v1/user/me), 保存时提交 v1/user/update
 */
public class PersonMessageActivity extends BaseActivity {
    private EditText nicknameEdit;//昵称
    private Button saveButton;//保存

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_message;
    }

    @Override
    public void initView() {
        LinearLayout titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
        ((TextView) findViewById(R.id.tv_title)).setText("个人信息");
        findViewById(R.id.ll_backLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nicknameEdit = findViewById(R.id.et_nickname);
        saveButton = findViewById(R.id.bt_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // Trimmed, so a field of only spaces is sent as an empty nickname; the input is
                // not checked for being empty.
                params.put("nickname", nicknameEdit.getText().toString().trim());
                postFormWithLoginCheck(PersonMessageActivity.this, "v1/user/update", params, new UpdateUserBean());
            }
        });
    }

    @Override
    public void loadData() {
        //只在打开时取一次, 不覆盖正在编辑的内容
        if (nicknameEdit.getText().length() == 0) {
            getWithToken(this, "v1/user/me", new GetUserBean());
        }
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void handleData(Object data) {
        if (data instanceof GetUserBean) {
            GetUserBean getUserBean = (GetUserBean) data;
            // getCode returns an Integer, so equals(200) matches only the number 200, and any
            // other code leaves the field as it is.
            if (getUserBean.getCode().equals(200)) {
                nicknameEdit.setText(getUserBean.getData().getNickname());
            }
        }
        if (data instanceof UpdateUserBean) {
            UpdateUserBean updateUserBean = (UpdateUserBean) data;
            if (updateUserBean.getCode().equals(200)) {
                ToastUtil.showToast(this, "保存成功");
                finish();
            } else {
                // On failure the screen stays open with the edited text, so the user can retry.
                ToastUtil.showToast(this, updateUserBean.getMsg());
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // One message covers any failed request, whether the fetch or the save.
        ToastUtil.showToast(this, "网络错误");
    }

    @Override
    public void releaseResources() {

    }
}
