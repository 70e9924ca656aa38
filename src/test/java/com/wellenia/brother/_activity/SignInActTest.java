/*
 * Signs portal user 1 in for the day and checks the counters loaded from the server. The day count
 * is read once both counters have loaded and must rise by one after the first sign-in. A second
 * click on the same day gets the already-signed toast.
 */
package com.wellenia.brother._activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 今日签到: 天数加一; 同一天再签到得到"已签到"的回答 */
@RunWith(RobolectricTestRunner.class)
public class SignInActTest extends ScreenTest {
    @Test
    public void signInOnceADay() {
        Session.portalLoginUser1();
        SignInAct act = Robolectric.buildActivity(SignInAct.class).setup().get();
        TextView days = act.findViewById(R.id.tv_signInDayNum);
        TextView integral = act.findViewById(R.id.tv_integral);
        Await.until(() -> days.getText().length() > 0 && integral.getText().length() > 0);
        // The starting count comes from the server, so the test compares against before + 1 rather
        // than a fixed number.
        int before = Integer.parseInt(days.getText().toString());

        act.findViewById(R.id.ll_signIn).performClick();
        Await.until(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        Await.until(() -> days.getText().toString().equals(String.valueOf(before + 1)));

        act.findViewById(R.id.ll_signIn).performClick();
        // A second sign-in on the same day is refused, and the refusal is shown as a toast.
        Await.until(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
    }
}
