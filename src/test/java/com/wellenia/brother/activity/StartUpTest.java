/*
 * Walks the startup chain across activities. Each step's activity is built from the intent the
 * previous step started, which open() takes from Session.nextStarted() after asserting its target.
 * The preferences first_open_app and is_agree_protocol choose the path: a first run shows the
 * agreement dialog, then the guide pager and the welcome screen, while a later run goes straight
 * to the welcome countdown. freshStart() resets static state that would otherwise carry over
 * between tests. The helpers at the end wait for the dialog, click links inside spans, and swipe
 * the guide pager.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.Await;
import com.wellenia.brother.DialogViews;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother._activity.MainAct;
import com.wellenia.brother.application.MyApplication;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.view.Utils;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** 启动链: 启动页 (协议对话框) → 引导页 → 欢迎页 (倒计时 / 跳过) → 主页 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest extends ScreenTest {
    @Before
    public void freshStart() throws Exception {
        // 静态的: 上一个测试里同意过协议的 SDK 对象和上一次点击的时间
        MyApplication.wxApi = null;
        // Zeroing the static last-click time means a test's first click is never taken as a fast
        // repeat of a click made in an earlier test.
        java.lang.reflect.Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @Test
    public void firstRunAgreementThenGuideThenWelcomeThenMain() {
        WelFirstActivity first = Robolectric.buildActivity(WelFirstActivity.class).setup().get();
        Dialog dialog = awaitProtocolDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().contains("请点击“同意并继续”开始使用"));

        // The two agreement titles are clickable spans inside the dialog text; each one opens
        // RichTextAct, whose content loads later and is awaited.
        clickLink(content, "《用户协议》");
        RichTextAct agreement = open(RichTextAct.class);
        Await.until(() -> text(agreement, R.id.tv_content).contains("欢迎使用"));
        clickLink(content, "《隐私协议》");
        RichTextAct privacy = open(RichTextAct.class);
        Await.until(() -> text(privacy, R.id.tv_content).contains("未经您的同意"));

        dialog.findViewById(R.id.tv_confirm).performClick();
        // Agreeing creates the WeChat API object that freshStart cleared, stores both flags, and
        // finishes the splash screen.
        assertNotNull(MyApplication.wxApi);
        assertEquals(false, SPUtil.get(first, "first_open_app", true));
        assertEquals(true, SPUtil.get(first, "is_agree_protocol", false));
        assertTrue(first.isFinishing());

        GuidePageActivity guide = open(GuidePageActivity.class);
        View start = guide.findViewById(R.id.btn_test);
        RecyclerView pages = pager(guide);
        // Three swipes cross the guide: the start button is hidden before each swipe and becomes
        // visible only after the third, on the last page.
        for (int page = 1; page <= 3; page++) {
            assertEquals(View.GONE, start.getVisibility());
            swipeLeft(pages);
        }
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(guide.isFinishing());

        WelcomeGuideActivity welcome = open(WelcomeGuideActivity.class);
        welcome.findViewById(R.id.bt_start).performClick();
        assertTrue(welcome.isFinishing());
        // Sets the same finished flag that the countdown test waits on.
        welcome.finished = true;
        MainAct main = open(MainAct.class);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("0"));
        main.finish();
    }

    @Test
    public void laterStartGoesStraightToWelcomeWhoseCountdownOrSkipOpensMain() {
        SPUtil.put(RuntimeEnvironment.getApplication(), "first_open_app", false);
        SPUtil.put(RuntimeEnvironment.getApplication(), "is_agree_protocol", true);
        // With both flags already stored, the splash screen finishes on its own, and no agreement
        // dialog ever appears.
        WelFirstActivity first = Robolectric.buildActivity(WelFirstActivity.class).setup().get();
        Await.until(first::isFinishing);
        assertNull(ShadowDialog.getLatestDialog());

        WelcomeGuideActivity waiting = open(WelcomeGuideActivity.class);
        // Two welcome screens run side by side: one is left to count down and the other is
        // skipped, which starts MainAct at once.
        WelcomeGuideActivity skipping = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();
        skipping.findViewById(R.id.tv_jump).performClick();
        assertTrue(skipping.isFinishing());
        assertEquals(MainAct.class.getName(), Session.nextStarted().getComponent().getClassName());

        TextView label = waiting.findViewById(R.id.tv_jump);
        // The label counts down and the screen stays open; only once both finished flags are true
        // has the countdown ended.
        Await.until(() -> "跳过 2".contentEquals(label.getText()));
        assertFalse(waiting.isFinishing());
        Await.until(() -> waiting.finished && skipping.finished);
        assertEquals(View.GONE, label.getVisibility());
        assertTrue(waiting.isFinishing());
        // 倒计时走完只开一次主页: 已点过跳过的那页不再打开
        assertEquals(MainAct.class.getName(), Session.nextStarted().getComponent().getClassName());
        assertNull(Session.nextStarted());
    }

    @Test
    public void agreeingWhenNotFirstOpenSkipsTheGuide() {
        // 登出清掉 share_data 后: 已不是首次打开, 但协议要重新同意
        SPUtil.put(RuntimeEnvironment.getApplication(), "first_open_app", false);
        Robolectric.buildActivity(WelFirstActivity.class).setup();
        // Agreeing while first_open_app is already false skips the guide and goes straight to the
        // welcome screen.
        awaitProtocolDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(WelcomeGuideActivity.class.getName(), Session.nextStarted().getComponent().getClassName());
        assertEquals(true, SPUtil.get(RuntimeEnvironment.getApplication(), "is_agree_protocol", false));
    }

    @Test
    public void quickSecondTapOnWelcomeOpensNothingMore() {
        WelcomeGuideActivity welcome = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();
        // This call records a click time, so the button click straight after it counts as a fast
        // second tap and is ignored.
        Utils.isFastClick();
        welcome.findViewById(R.id.bt_start).performClick();
        assertFalse(welcome.isFinishing());
        assertNull(Session.nextStarted());
        welcome.finished = true;
    }

    private static Dialog awaitProtocolDialog() {
        // The dialog may appear after setup returns, so the test polls until the latest dialog
        // exists and is showing.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void clickLink(TextView content, String title) {
        Spanned text = (Spanned) content.getText();
        // The span is looked up at the title's first character; exactly one clickable span must
        // cover it, and it is invoked with the text view as its widget.
        int at = text.toString().indexOf(title);
        ClickableSpan[] spans = text.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(content);
    }

    private static RecyclerView pager(Activity guide) {
        // The guide's pager view at cb_test holds the RecyclerView that does the paging; the first
        // one found is used.
        List<RecyclerView> found = DialogViews.all(guide.findViewById(R.id.cb_test), RecyclerView.class);
        return found.get(0);
    }

    private static void swipeLeft(RecyclerView pages) {
        // Scrolling by one full width moves exactly one page; waiting for the idle state lets the
        // page settle before visibility is checked again.
        pages.smoothScrollBy(pages.getWidth(), 0);
        Await.until(() -> pages.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    private static <A extends Activity> A open(Class<A> cls) {
        Intent intent = Session.nextStarted();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building the activity with the received intent keeps the extras that the previous screen
        // put on it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
