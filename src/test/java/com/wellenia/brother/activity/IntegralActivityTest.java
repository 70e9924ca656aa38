/*
 * Tests the points page, which opens from the personal tab of MainActivity, loads a web page with
 * the user's token in the URL, and exposes a JavaScript bridge named "Android". The test calls the
 * bridge's goComplete directly, as the page's script would, and checks which screen each type
 * opens and whether the page finishes. Cleanup after each test dismisses open dialogs and forgets
 * the receivers MainActivity registered.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.wellenia.brother.DialogViews;
import com.wellenia.brother.R;
import com.wellenia.brother.Rider;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother.fragment.PersonalFragment;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** 积分页: 从个人中心打开, 带用户 token 载入网页; 网页经 Android.goComplete 跳到对应页面 */
@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest extends ScreenTest {
    /**
     * Cleanup so dialogs and broadcast receivers left by MainActivity do not leak into later
     * tests.
     */
    @After
    public void close() throws Exception {
        DialogViews.dismissAll();
        MainActivityTest.forgetReceivers();
    }

    /**
     * Navigates like a user: taps the personal tab, takes PersonalFragment at index 2 of main's
     * fragments, taps its points row, then builds IntegralActivity from the started intent.
     */
    private static IntegralActivity openFromPersonalCentre() {
        MainActivity main = MainActivityTest.open();
        MainActivityTest.tap(main.findViewById(R.id.bt_personal));
        PersonalFragment personal = (PersonalFragment) main.fragments.get(2);
        MainActivityTest.tap(personal.integralLayout);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(IntegralActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(IntegralActivity.class, intent).setup().get();
    }

    /**
     * Fetches the object registered on the WebView under "Android" and calls goComplete on it,
     * bypassing the page's script.
     */
    private static void goComplete(IntegralActivity page, String type) {
        ((IntegralActivity.JsCallJava) shadowOf((WebView) page.findViewById(R.id.web_view))
                .getJavascriptInterface("Android")).goComplete(type);
    }

    @Test
    public void loadsWithTheTokenAndTheBridgeOpensWhatThePageAsks() {
        Session.v1Login(Session.PHONE, Session.PASSWORD);
        IntegralActivity page = openFromPersonalCentre();
        // The loaded URL ends with the session's token as the token query parameter.
        assertEquals("https://h5-server.example/h5/integral?token=" + Session.token(),
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // "moment" opens the send screen and keeps the points page open.
        goComplete(page, "moment");
        assertEquals(Brother_SendActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(page.isFinishing());

        // "information" opens MainActivity and finishes the points page.
        goComplete(page, "information");
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // Built with no intent, which shows the bridge needs neither the token nor the
        // personal-centre entry.
        IntegralActivity other = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        goComplete(other, "task");
        // "task" opens SetUpActivity and finishes the page.
        assertEquals(SetUpActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());

        IntegralActivity closed = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        closed.findViewById(R.id.iv_channel).performClick();
        // The iv_channel button sets result code 10 and finishes the page.
        assertEquals(10, shadowOf(closed).getResultCode());
        assertTrue(closed.isFinishing());
    }
}
