/*
 * Shows the act_pay_result layout and, on each creation, a toast with the fixed text PayResultAct;
 * it extends plain Activity and reads no intent data.
 */
package com.wellenia.brother.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.wellenia.brother.R;
import com.wellenia.brother.base.ToastUtil;

/**
 * 支付结果
 */
public class PayResultAct extends Activity
{
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_result);
        ToastUtil.showToast(this, "PayResultAct");
    }
}
