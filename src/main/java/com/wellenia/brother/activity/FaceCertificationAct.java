/*
 * Starts the face verification as soon as the screen is created, showing only its layout while it
 * runs. The screen closes once the listener's onFinish reports a result.
 */
package com.wellenia.brother.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.wellenia.brother.R;

/**
 * 刷脸认证: 交给阿里实人认证 RPVerify, 结束后把结果交回打开它的页面
 * (PersonalCertificationAct、WebViewActivity, 请求码 1100):
 * RESULT_OK, "VERIFY_IS_PASSED" 是否通过, "VERIFY_TEXT" 认证服务的说明。
 */
public class FaceCertificationAct extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_face_certification);
        // 调用方不带认证 token, RPVerify 替身也不需要
        RPVerify.start(this, null, new RPEventListener() {
            @Override
            public void onFinish(RPResult auditResult, String code, String msg) {
                Intent data = new Intent();
                // Only AUDIT_PASS counts as passed, and every other result gives false.
                data.putExtra("VERIFY_IS_PASSED", auditResult == RPResult.AUDIT_PASS);
                // Only msg is passed back; the code argument is dropped.
                data.putExtra("VERIFY_TEXT", msg);
                // The result is RESULT_OK even when verification fails, so callers must read
                // VERIFY_IS_PASSED rather than the result code.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
