/*
 * Drives personal certification from the certification centre through the form, a face check and
 * the server's real-name check, then reopens the centre to read the stored status. Each test
 * starts logged in on the portal with camera permission granted. Activities are chained by hand:
 * the intent one screen started is read from its shadow and used to build the next, and results go
 * back through receiveResult. The faceCheck helper is package-visible so other tests can run the
 * same face step.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.StubHttp;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 个人认证: 刷脸通过、姓名与身份证号经实名核验后写入认证状态, 认证中心显示服务器上的状态 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCertificationActTest extends ScreenTest {
    /**
     * Eighteen characters in a form the stub server accepts as an ID card number.
     */
    private static final String VALID_ID = "330106199506011235";

    /**
     * Runs before each test, so every form has a portal session and the camera permission that the
     * face check needs.
     */
    @Before
    public void login() {
        Application app = RuntimeEnvironment.getApplication();
        StubHttp.portalLogin(app, "13800000001");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void personalCertificationPassesAndTheCentreShowsIt() {
        CertificationAct centre = openCentre();
        centre.findViewById(R.id.tv_personal).performClick();
        // The centre opens the form for a result, so the form is built from exactly the intent the
        // centre sent.
        PersonalCertificationAct form = Robolectric.buildActivity(PersonalCertificationAct.class,
                shadowOf(centre).getNextStartedActivityForResult().intent).setup().get();

        // 不足 18 位: 页面自己拦下, 不去刷脸
        fill(form, "张骑手", "33010619950601123");
        assertEquals("请输入正确的身份证", ShadowToast.getTextOfLatestToast());
        // A local refusal starts no activity, so nothing waits to be started.
        assertNull(shadowOf(form).peekNextStartedActivityForResult());

        // 18 位但不是身份证号的格式: 刷脸通过后实名核验被服务器拒绝
        fill(form, "张骑手", "33010619950601123A");
        // A well-formed 18-character entry goes on to the face check, and the server's refusal
        // comes only after the face result is back.
        faceCheck(form);
        Await.until(() -> "认证失败，请核对输入信息".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());

        // 改正后再提交: 已刷过脸, 直接核验, 通过后写入 "认证通过"
        fill(form, "张骑手", VALID_ID);
        // The face check has already passed, so this submit goes straight to the real-name check,
        // and the form closes when that succeeds.
        Await.until(form::isFinishing);
        assertEquals("认证通过", ShadowToast.getTextOfLatestToast());

        // A freshly built centre loads the status from the server, so this proves the status was
        // saved there and not only held in the form.
        TextView personal = openCentre().findViewById(R.id.tv_personal);
        assertEquals("已通过", personal.getText().toString());
    }

    @Test
    public void faceCheckThatDidNotPassSendsNothing() {
        PersonalCertificationAct form = Robolectric.buildActivity(PersonalCertificationAct.class).setup().get();
        fill(form, "张骑手", VALID_ID);
        // 实人认证服务判为未通过时交回的结果 (替身总是通过, 这里直接交回)
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        // 1100 is the request code the form uses for the face check; the returned result must
        // carry it to reach the right handler.
        assertEquals(1100, started.requestCode);
        shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("VERIFY_IS_PASSED", false).putExtra("VERIFY_TEXT", "认证未通过"));
        assertEquals("活体认证失败，请重新认证", ShadowToast.getTextOfLatestToast());
        // After a failed face result the progress dialog must be dismissed, or the form would stay
        // blocked.
        assertFalse(form.progressDialog.isShowing());
    }

    /**
     * tv_personal stays disabled until the centre has its status, so waiting for it to be enabled
     * means the label has been filled.
     */
    private static CertificationAct openCentre() {
        CertificationAct centre = Robolectric.buildActivity(CertificationAct.class).setup().get();
        Await.until(() -> centre.findViewById(R.id.tv_personal).isEnabled());
        return centre;
    }

    /**
     * Sets both fields, submits, then idles the main looper so that work posted by the submit,
     * such as a toast or a started activity, has run before the caller checks.
     */
    private static void fill(PersonalCertificationAct form, String name, String idCard) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_idCard)).setText(idCard);
        form.findViewById(R.id.tv_submit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** 刷脸页按请求码 1100 打开, 结束后把结果交回打开它的页面 */
    static void faceCheck(Activity opener) {
        // Takes the pending start from the opener, so it must be called once for each face check
        // the opener started.
        ShadowActivity.IntentForResult started = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(FaceCertificationAct.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1100, started.requestCode);
        // The face screen works through its check as it is set up, and idling the looper lets it
        // finish and set its result.
        FaceCertificationAct face = Robolectric.buildActivity(FaceCertificationAct.class, started.intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(face.isFinishing());
        // Hands the face screen's own result code and data back to the opener, as the framework
        // would.
        shadowOf(opener).receiveResult(started.intent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
    }
}
