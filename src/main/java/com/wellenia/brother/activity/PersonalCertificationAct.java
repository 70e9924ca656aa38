/*
 * Runs a real-name check: the user enters a name and an 18-character ID number, passes a face
 * check in FaceCertificationAct, and the details are then posted to the real-name endpoint. The
 * submit handler stores the form in params and launches the face check with request code 1100.
 * onActivityResult reads the verdict and posts params, so params must have been filled by a submit
 * before that result arrives. A PersonalCertificationBean reply with data 成功 triggers a second
 * post recording zt=2, and the ResponseBean reply decides the final toast and whether the screen
 * closes.
 */
package com.wellenia.brother.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wellenia.brother.R;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._bean.PersonalCertificationBean;
import com.wellenia.brother._bean.ResponseBean;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.utils.PermissionDialogUtil;
import com.wellenia.brother.view.Utils;

import java.util.HashMap;

/**
 * 个人认证
 */
public class PersonalCertificationAct extends BaseAct implements View.OnClickListener
{
    public static final int REQUEST_CODE = 100;
    private TextView titleView;
    private LinearLayout backLayout;
    private EditText nameInput;
    private EditText idCardInput;
    private TextView submitView;
    /**
     * Filled on each valid submit and read again in onActivityResult when the face check returns.
     */
    private HashMap<String, String> params;
    /**
     * Holds "0" until a face check passes, then "1"; it decides whether a submit goes through the
     * camera step or posts directly.
     */
    private String verifyStatus;

    private RxPermissions rxPermissions = new RxPermissions(this);

    @Override
    public int getLayoutId()
    {
        return R.layout.act_personal_certification;
    }

    @Override
    public void initData()
    {
        verifyStatus = "0";
        backLayout = findViewById(R.id.ll_backLayout);
        titleView = findViewById(R.id.tv_title);
        nameInput = findViewById(R.id.et_name);
        idCardInput = findViewById(R.id.et_idCard);
        submitView = findViewById(R.id.tv_submit);
        backLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
        titleView.setText("个人认证");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_backLayout:
            {
                finish();
            }
            break;
            case R.id.tv_submit:
            {
                String name = nameInput.getText().toString().trim();
                String idCard = idCardInput.getText().toString().trim();
                // Each failed check shows a toast and breaks out of the switch, so nothing is
                // stored or sent.
                if (TextUtils.isEmpty(name))
                {
                    ToastUtil.showToast(this, "请输入姓名");
                    break;
                }
                // Only the trimmed length is checked: any 18 characters pass, while 17 or 19
                // characters show the toast.
                if (idCard.length() != 18)
                {
                    ToastUtil.showToast(this, "请输入正确的身份证");
                    break;
                }
                params = new HashMap<>();
                params.put("userName", name);
                params.put("idCard", idCard);

                // While no face check has passed, the camera step runs and the break skips the
                // direct post below; once a check has set verifyStatus to "1", a later submit
                // posts straight away.
                if (verifyStatus == "0")
                {
                    String[] permissions = {Manifest.permission.CAMERA};
                    // The helper gets the rationale text and a Runnable; inside it RxPermissions
                    // requests CAMERA, and the face screen starts only when granted is true, so a
                    // denial leaves the form unchanged.
                    PermissionDialogUtil.runWithPermissions(this, permissions, "为实现拍照、录制视频、实名认证中的校验等场景，需要申请相机权限", new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            rxPermissions.request(permissions).subscribe(granted ->
                            {
                                if (granted)
                                {
                                    Intent intent = new Intent(PersonalCertificationAct.this, FaceCertificationAct.class);
                                    startActivityForResult(intent, 1100);
                                }
                            });
                        }
                    });
                    break;
                }
                postRequest(context, "https://app.example/Index/real_name_authentication_androids.html", Utils.buildRequestBody(params), new PersonalCertificationBean());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            // Only a RESULT_OK reply for request 1100 is handled; a canceled face check leaves
            // verifyStatus unchanged and shows nothing.
            if (requestCode == 1100)
            {
                // A missing VERIFY_IS_PASSED extra reads as false and counts as a failed check.
                boolean isPassed = data.getBooleanExtra("VERIFY_IS_PASSED", false);
                verifyStatus = isPassed ? "1" : "0";
                if (verifyStatus == "1")
                {
                    Log.e("TEST_MSG", params.keySet().toString() + "");
                    postRequest(context, "https://app.example/Index/real_name_authentication_androids.html", Utils.buildRequestBody(params), new PersonalCertificationBean());
                }
                else
                {
                    ToastUtil.showToast(this, "活体认证失败，请重新认证");
                }
            }
        }
    }

    @Override
    public void refreshData()
    {

    }

    @Override
    public void handleResult(Object object)
    {
        if (object instanceof PersonalCertificationBean)
        {
            PersonalCertificationBean personalCertificationBean = (PersonalCertificationBean) object;
            // The code is compared with the string "200"; any other code, or data other than
            // exactly 成功, shows the same failure toast.
            if (!personalCertificationBean.getCode().equals("200"))
            {

                ToastUtil.showToast(this, "认证失败，请核对输入信息");
                return;
            }
            String res = personalCertificationBean.getData();
            Log.e("TEST_MSG", "认证res: " + res);
            if ("成功".equals(res))
            {
                handleVerifyResult(res);
            }
            else
            {

                ToastUtil.showToast(this, "认证失败，请核对输入信息");
            }
        }
        else if (object instanceof ResponseBean)
        {
            ResponseBean responseBean = (ResponseBean) object;
            Log.e("TEST_MSG", "认证返回code: " + responseBean.getCode());
            Log.e("TEST_MSG", "认证返回msg: " + responseBean.getMsg());
            // A reply whose code is not "200" is only logged, with no toast. With 200, 认证通过 closes
            // the screen, 认证未通过 keeps it open, and any other message shows 认证失败.
            if (responseBean.getCode().equals("200"))
            {
                String msg = responseBean.getMsg();
                Log.e("TEST_MSG", "认证写入res: " + msg);
                if ("认证通过".equals(msg))
                {
                    com.wellenia.brother.utils.T.showShort(context, "认证通过");
                    finish();
                }
                else if ("认证未通过".equals(msg))
                {
                    com.wellenia.brother.utils.T.showShort(context, "认证未通过");
                }
                else
                {
                    com.wellenia.brother.utils.T.showShort(context, "认证失败");
                }
            }
        }
    }

    @Override
    public void handleError(Throwable throwable)
    {
        // Serves both posts, so a failure of either request shows the same generic toast.
        Log.e("TEST_MSG", "请求失败");
        Log.e("TEST_MSG", throwable.toString() + "");
        ToastUtil.showToast(this, "请求失败");
    }

    private void handleVerifyResult(String s)
    {
        // loadAppInfo is called first, before the inherited appId, appSecret, timestamp and sign
        // values are read into the map.
        loadAppInfo();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("appid", appId);
        paramsMap.put("appsecret", appSecret);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", sign);
        Log.e("TEST_MSG", "传入res1: " + s);
        // The only caller shown passes 成功, which selects zt=2; any other string would send zt=3.
        // Both branches post to the same endpoint with a ResponseBean, whose reply handleResult
        // reads.
        if ("成功".equals(s))
        {
            Log.e("TEST_MSG", "传入res2: " + s);
            paramsMap.put("zt", 2 + "");
            postRequest(context, "https://app.example/Index/authentication_zts.html", Utils.buildRequestBody(paramsMap), new ResponseBean());
        }
        else
        {
            Log.e("TEST_MSG", "传入res3: " + s);
            paramsMap.put("zt", 3 + "");
            postRequest(context, "https://app.example/Index/authentication_zts.html", Utils.buildRequestBody(paramsMap), new ResponseBean());
        }
    }

    @Override
    public void releaseResources()
    {

    }
}
