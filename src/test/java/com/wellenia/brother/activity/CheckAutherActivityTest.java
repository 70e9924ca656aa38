/*
 * Walks the v1 certification flow, once for a personal and once for a business applicant, through
 * CheckAutherActivity, the two forms and their resubmit variants. apply confirms the dialog and
 * opens the form from the started intent. submit fills name, phone and company, then idles the
 * main looper. checkShows reopens the selection screen and waits for the given buttons. Between
 * submit and resubmit, CertLogin.review rejects the request so the selection screen offers its
 * resubmit button. The last two tests cover phone validation, the server accepting only one kind,
 * and the behaviour without a login.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.StubHttp;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** v1 身份认证: 查询, 提交, 未通过后读取并重新提交; 个人与企业各一遍 */
@RunWith(RobolectricTestRunner.class)
public class CheckAutherActivityTest extends ScreenTest {
    /**
     * Application context shared by logins, reviews and the started-activity check.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void personalAuthenticationSubmitThenResubmit() {
        StubHttp.v1Login(app, "13800000001", "123456");
        Activity form = apply(R.id.bt_geren, AuthenticationActivity.class);
        submit(form, "张骑手", "13800000001", "兄弟配送");
        Await.until(form::isFinishing);
        // checkShows passes only when both ids are visible; each test checks a different pair.
        checkShows(R.id.bt_geren_renzhengzhong, R.id.bt_qiye_shenqingrenzheng);

        // Status 0 rejects the latest request, which makes the resubmit button appear.
        CertLogin.review(app, 0);
        Activity again = resubmitForm(R.id.bt_geren_congxin, Authentication_ChongXinActivity.class);
        submit(again, "张骑手", "13800000001", "兄弟配送二部");
        Await.until(again::isFinishing);
        // A fresh form built without an intent must load the resubmitted company, so the second
        // submit replaced the stored one.
        assertReloaded(Authentication_ChongXinActivity.class, "兄弟配送二部");
    }

    @Test
    public void businessAuthenticationSubmitThenResubmit() {
        StubHttp.v1Login(app, "13800000001", "123456");
        Activity form = apply(R.id.bt_qiye, BusinesAutherActivity.class);
        submit(form, "张骑手", "13800000001", "李记快送");
        Await.until(form::isFinishing);
        checkShows(R.id.bt_qiye_renzhengzhong, R.id.bt_geren_shenqingrenzheng);

        CertLogin.review(app, 0);
        Activity again = resubmitForm(R.id.bt_qiye_congxin, BusinesAuther_ChongxinActivity.class);
        submit(again, "张骑手", "13800000001", "李记快送有限公司");
        Await.until(again::isFinishing);
        assertReloaded(BusinesAuther_ChongxinActivity.class, "李记快送有限公司");
    }

    @Test
    public void onlyOneKindAndAValidPhoneAreAccepted() {
        StubHttp.v1Login(app, "13800000001", "123456");
        AuthenticationActivity personal = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // Ten digits is refused with a toast right away; the idle inside submit lets it appear
        // before it is read.
        submit(personal, "张骑手", "1380000000", "兄弟配送");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        submit(personal, "张骑手", "13800000001", "兄弟配送");
        Await.until(personal::isFinishing);

        // 已有个人认证: 服务器拒绝企业认证, 页面留下
        BusinesAutherActivity business = Robolectric.buildActivity(BusinesAutherActivity.class).setup().get();
        submit(business, "张骑手", "13800000001", "兄弟配送");
        // The refusal arrives later, hence the wait on the toast before checking that the page
        // stayed open.
        Await.until(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(business.isFinishing());
    }

    @Test
    public void withoutALoginTheCheckFailsAndSubmitOpensLogin() {
        // No login has been made in this test, so the query fails.
        Robolectric.buildActivity(CheckAutherActivity.class).setup();
        Await.until(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));

        AuthenticationActivity form = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        submit(form, "张骑手", "13800000001", "兄弟配送");
        // The LoginActivity start is read from the application's shadow rather than the form's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** 认证选择页: 点申请, 确认 "认证只可二者选其一", 打开表单 */
    private Activity apply(int button, Class<? extends Activity> formClass) {
        CheckAutherActivity check = Robolectric.buildActivity(CheckAutherActivity.class).setup().get();
        check.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The positive button of the confirmation dialog must be clicked before the form is
        // started.
        dialog.findViewById(R.id.btn_positive_custom_dialog).performClick();
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(formClass.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(formClass, next).setup().get();
    }

    private CheckAutherActivity checkShows(int... visible) {
        CheckAutherActivity check = Robolectric.buildActivity(CheckAutherActivity.class).setup().get();
        // Only the first id is awaited; the rest are asserted once it shows.
        Await.until(() -> check.findViewById(visible[0]).getVisibility() == View.VISIBLE);
        for (int id : visible) {
            assertEquals(View.VISIBLE, check.findViewById(id).getVisibility());
        }
        return check;
    }

    /** 未通过: 选择页显示重新提交, 打开后表单填上已提交的资料 */
    private Activity resubmitForm(int button, Class<? extends Activity> formClass) {
        CheckAutherActivity check = checkShows(button);
        check.findViewById(button).performClick();
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(formClass.getName(), next.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(formClass, next).setup().get();
        // A non-empty name shows the previously submitted data has been loaded into the form.
        Await.until(() -> ((EditText) form.findViewById(R.id.et_name)).length() > 0);
        return form;
    }

    private static void assertReloaded(Class<? extends Activity> formClass, String company) {
        Activity form = Robolectric.buildActivity(formClass).setup().get();
        Await.until(() -> company.equals(((EditText) form.findViewById(R.id.et_qiye)).getText().toString()));
    }

    private static void submit(Activity form, String name, String phone, String company) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_qiye)).setText(company);
        form.findViewById(R.id.bt_commit).performClick();
        // Idling runs posted main-thread work so toasts and started activities are visible to the
        // caller at once.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
