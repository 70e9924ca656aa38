package com.wellenia.brother.activity;

import com.wellenia.brother.DialogViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.wellenia.brother.application.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayResultActTest {
    @After
    public void closeDialogs() {
        // JHT_Dialog 在计时线程里 1.5 秒后才关, 不能留到下一个测试
        DialogViews.dismissAll();
    }

    @Test
    public void opensWithLayoutAndToast() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        PayResultAct act = Robolectric.buildActivity(PayResultAct.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("支付结果", ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals("PayResultAct", ShadowToast.getTextOfLatestToast());
    }
}
