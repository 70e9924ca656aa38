/*
 * Covers the feedback, opinion and invite-sharing screens. Each test starts with the "data"
 * preferences cleared, so any token it needs must be stored by the test itself. The feedback tests
 * count server uploads before and after submitting, and they inject the picked image by calling
 * the picture selector's result listener directly. The opinion tests read rows the stub server
 * recorded under "opinions", and the sharing test swaps the screen's WeChat API for a recording
 * proxy.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.StubHttp;
import com.wellenia.brother.stubserver.ServicesState;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** 客服中心 → 意见反馈 (文字与图片), 意见 (v1/user/savefeedback), 邀请好友 (微信分享) */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndShareTest extends ScreenTest {
    /**
     * Fixed bytes written to the file handed to the picture selector as the picked feedback image.
     */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 7, 7, 7};

    @Before
    public void reset() {
        // Removes any stored token so tests that expect no login are not affected by earlier
        // tests.
        prefs().edit().clear().commit();
    }

    @Test
    public void feedbackWithTextAndPictureUploadsThePicture() throws Exception {
        ServiceAct service = Robolectric.buildActivity(ServiceAct.class).setup().get();
        service.findViewById(R.id.ll_feedback).performClick();
        // Reuses LegalServiceActivityTest.next, which takes the intent ServiceAct started, checks
        // its target and builds that activity from it.
        FeedbackAct act = LegalServiceActivityTest.next(service, FeedbackAct.class);
        ((EditText) act.findViewById(R.id.et_feedback)).setText("希望增加夜间配送补贴");
        // The counter is typed length over a 200 limit: the entered text has 10 characters, giving
        // "10/200".
        assertEquals("10/200", ((android.widget.TextView) act.findViewById(R.id.tv_feedbackTextNum)).getText().toString());

        // Position 0 of an empty picture grid is the add tile; tile lays the grid out first so
        // that view holder exists.
        LegalServiceActivityTest.tile(act.findViewById(R.id.recyclerView), 0).findViewById(R.id.fiv).performClick();
        // The add tile opens a popup sheet; the album option inside it is clicked below.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // 选择器拒绝 0.8 秒内的第二次点击 (防重复点击, 记在静态字段里, 会留着别的测试的点击): 清掉它,
        // 再让模拟时钟走过开机后的 0.8 秒
        java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        // The shadow main looper's clock is moved ahead one second, past the 0.8-second window, so
        // the album click is accepted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        sheet.getContentView().findViewById(R.id.tv_album).performClick();
        File file = new File(act.getCacheDir(), "feedback.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PICTURE);
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // Builds a LocalMedia for the written file as the selector would after the user picks it.
        picked.add(LocalMedia.generateLocalMedia(file.getAbsolutePath(), "image/png"));
        // Calls the result listener the selector config holds, which is the same path a real
        // selection takes back into the screen.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        assertEquals(1, act.selectedMedia.size());

        // ServicesState is shared across tests, so the test compares a delta of upload counts
        // rather than an absolute number.
        int before = ServicesState.uploadCount();
        act.findViewById(R.id.tv_previous).performClick();
        // Both conditions are needed: the upload landing and the dialog closing show the whole
        // submit finished, not just the upload.
        Await.until(() -> ServicesState.uploadCount() == before + 1 && !act.progressDialog.isShowing());
    }

    @Test
    public void blankFeedbackIsRefusedAndNothingUploads() {
        FeedbackAct act = Robolectric.buildActivity(FeedbackAct.class).setup().get();
        ((EditText) act.findViewById(R.id.et_feedback)).setText("   ");
        int before = ServicesState.uploadCount();
        act.findViewById(R.id.tv_previous).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(act.progressDialog.isShowing());
        // An unchanged upload count shows the blank submission never reached the server.
        assertEquals(before, ServicesState.uploadCount());
    }

    @Test
    public void opinionReachesTheServerAndEmptyOneIsRefused() throws Exception {
        // Stores a v1 token under "token" in "data", which the opinion screen uses to identify the
        // user.
        prefs().edit().putString("token", StubHttp.v1Token("13800000002", "abcdef")).commit();
        OpinionActivity act = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        // Submitting with no contents gets the failure toast from the server path and the screen
        // stays open.
        act.findViewById(R.id.bt_commit).performClick();
        Await.until(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());

        ((EditText) act.findViewById(R.id.et_contents)).setText("订单高峰期希望多派单");
        act.findViewById(R.id.bt_commit).performClick();
        // A successful submit finishes the activity, so isFinishing is the completion signal.
        Await.until(act::isFinishing);
        assertEquals(1, ServicesState.rows("opinions").size());
        assertEquals("订单高峰期希望多派单", ServicesState.rows("opinions").get(0).get("contents").getAsString());
        // The recorded row carries user id 2, the id the stub server associates with this token's
        // phone.
        assertEquals(2, ServicesState.rows("opinions").get(0).get("uid").getAsInt());
    }

    @Test
    public void opinionWithoutLoginOpensLogin() {
        // No token is stored in this test, so the screen has no login.
        OpinionActivity act = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.et_contents)).setText("建议");
        act.findViewById(R.id.bt_commit).performClick();
        // Without a token, submitting opens LoginActivity instead of sending the opinion.
        Intent login = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(ServicesState.rows("opinions").isEmpty());
    }

    @Test
    public void sharingBuildsTheWeChatRequests() {
        ShareAppActivity act = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        List<BaseReq> sent = new ArrayList<>();
        // Dynamic proxy standing in for IWXAPI: sendReq records the request and reports success,
        // other boolean methods return false and every other method returns null.
        act.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        // Each share button opens the same popup; tv_wx sends to a chat and tv_pyq to the
        // timeline, one request per click.
        act.findViewById(R.id.iv_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_wx).performClick();
        act.findViewById(R.id.lin_web).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pyq).performClick();

        // Two clicks give two requests, in click order: the chat first, then the timeline.
        assertEquals(2, sent.size());
        SendMessageToWX.Req chat = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals("注册认证立得红包", chat.message.title);
        assertEquals("https://api.invite.example/h5/invitation", ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
        // A non-empty thumbnail shows the screen attached image bytes to the share message.
        assertTrue(chat.message.thumbData.length > 0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) sent.get(1)).scene);
    }

    /**
     * Preferences file "data" where the screens look for the login token.
     */
    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }
}
