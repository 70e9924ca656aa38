/*
 * Drives the company certification flow under Robolectric: before each test it logs in through
 * StubHttp and grants the permissions the licence picking needs. The main test opens the
 * certification centre and fills the company form, and checks that submitting without a licence is
 * refused. It then answers the image picker with a content Uri served by the Picker provider,
 * waits for the upload to set picUrl, submits, and reopens the centre to read the review state.
 * Picker answers every query with one DATA row pointing at a small PNG written to the cache
 * directory, so the form can turn that Uri into a file path. A second test clears the stored login
 * and checks that the centre's entries stay disabled.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 企业认证: 企业资料与营业执照照片 (选图、压缩、上传) 提交后, 认证中心显示审核中 */
@RunWith(RobolectricTestRunner.class)
public class CompanyCertificationActTest extends ScreenTest {
    /**
     * Authority Picker is registered under; pickedLicence builds the returned Uri from the same
     * value so the form's query is routed to Picker.
     */
    private static final String PICKER = "com.wellenia.brother.test.picker";

    /**
     * Runs before every test, so each test starts with a portal login for the same phone number
     * and with the permissions already granted.
     */
    @Before
    public void login() {
        Application app = RuntimeEnvironment.getApplication();
        StubHttp.portalLogin(app, "13800000001");
        // Grants camera and both storage permissions on the shadow application so the licence
        // click is not stopped by a denied permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void companyCertificationWithLicenceIsUnderReview() throws IOException {
        // openCentre only returns once the enterprise entry is enabled, so the click below reaches
        // a live entry rather than a disabled one.
        CertificationAct centre = openCentre();
        centre.findViewById(R.id.tv_enterprise).performClick();
        // The form is built from the intent the centre actually started, so any extras the centre
        // passed reach it as in the app.
        CompanyCertificationAct form = Robolectric.buildActivity(CompanyCertificationAct.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.et_companyName)).setText("兄弟配送有限公司");
        ((EditText) form.findViewById(R.id.et_name)).setText("张骑手");
        ((EditText) form.findViewById(R.id.et_phoneNum)).setText("13800000001");

        // 没有营业执照: 不提交
        form.findViewById(R.id.tv_submit).performClick();
        // No Await here: the missing-licence check fires before any network work, so the toast is
        // already there when the click returns.
        assertEquals("请选择营业执照", ShadowToast.getTextOfLatestToast());

        // 点营业执照: 打开系统选图, 选中的图片压缩后上传
        form.findViewById(R.id.iv_Img).performClick();
        // Runs the work the click posted to the main looper, so the started-for-result intents
        // exist before they are read below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first intent taken is the picker; the assertion after it shows the next one taken is
        // a different intent.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // 选图只打开一次, 再往前是权限申请
        assertNotEquals(Intent.ACTION_GET_CONTENT, shadowOf(form).getNextStartedActivityForResult().intent.getAction());
        // Hands RESULT_OK with the Picker Uri back to the form, as the system picker would, which
        // starts the form's compress-and-upload path.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(pickedLicence()));
        // Compression and upload finish asynchronously; picUrl turning non-empty is the signal the
        // upload has answered, and submitting earlier would hit the missing-licence check again.
        Await.until(() -> !form.picUrl.isEmpty());

        form.findViewById(R.id.tv_submit).performClick();
        // Submission is also asynchronous, so the test polls until the success toast replaces the
        // earlier one.
        Await.until(() -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh centre reloads its status, so reading "审核中" shows the submission was recorded
        // rather than only remembered by the old screen.
        TextView enterprise = openCentre().findViewById(R.id.tv_enterprise);
        assertEquals("审核中", enterprise.getText().toString());
    }

    @Test
    public void centreKeepsEntriesDisabledWithoutALogin() {
        // Clearing the "share_data" preferences removes the login that the @Before method stored,
        // so this centre runs without credentials.
        RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0).edit().clear().commit();
        CertificationAct centre = Robolectric.buildActivity(CertificationAct.class).setup().get();
        // Waiting for the progress dialog to close means the assertions read the state after the
        // status request has resolved, not the initial layout.
        Await.until(() -> !centre.progressDialog.isShowing());
        assertFalse(centre.findViewById(R.id.tv_personal).isEnabled());
        assertFalse(centre.findViewById(R.id.tv_enterprise).isEnabled());
    }

    /**
     * Builds a centre and blocks until the enterprise entry becomes enabled, which requires the
     * logged-in status to have loaded.
     */
    private static CertificationAct openCentre() {
        CertificationAct centre = Robolectric.buildActivity(CertificationAct.class).setup().get();
        Await.until(() -> centre.findViewById(R.id.tv_enterprise).isEnabled());
        return centre;
    }

    /** 系统选图器交回的 content Uri: 一张小 PNG, 由一个媒体库样的 provider 给出路径 */
    private static Uri pickedLicence() throws IOException {
        // Writes a real 8×8 PNG so the form's compression step has a decodable image at the path
        // Picker reports.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers Picker before the form queries it; the static path is set afterwards, but
        // query reads it only when called, so the order still works.
        Robolectric.buildContentProvider(Picker.class).create(PICKER);
        Picker.path = png.getAbsolutePath();
        return Uri.parse("content://" + PICKER + "/images/1");
    }

    /**
     * Minimal provider for the picker Uri: every query yields the same single file path, and
     * insert, delete and update change nothing.
     */
    public static class Picker extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; pickedLicence writes it
         * and query reads it, and the value stays for later tests in the same process.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the DATA column is offered, and the path is placed in it; the Uri, projection
            // and selection are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
