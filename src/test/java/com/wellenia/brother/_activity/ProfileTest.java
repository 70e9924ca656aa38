/*
 * Covers viewing and editing the portal profile through MyInfoAct and UserInfoAct against the stub
 * server, with every test logged in as portal user 1 by the @Before step. Edits are saved from
 * UserInfoAct, and MyInfoAct shows them only after its controller goes through pause and resume,
 * an order the first test relies on. The server's own profile record is read with
 * StubHttp.portalProfile to confirm what was saved or left alone. The background test follows the
 * whole gallery, crop and upload chain, writing the cropped image file itself.
 */
package com.wellenia.brother._activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.wellenia.brother.Await;
import com.wellenia.brother.DialogViews;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother.StubHttp;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** 我的资料 (MyInfoAct) 与编辑资料 (UserInfoAct): 改昵称/生日/地区后回到资料页可见; 换背景图 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ScreenTest {
    /**
     * Credentials that StubHttp.portalProfile needs to read the stored profile.
     */
    private static final String APPID = "a100000000000001";
    private static final String SECRET = "s1000000000000000000000000000001";

    @Before
    public void server() {
        Session.portalLoginUser1();
    }

    @Test
    public void editProfileAndSeeItOnReturn() {
        ActivityController<MyInfoAct> controller = Robolectric.buildActivity(MyInfoAct.class).setup();
        MyInfoAct info = controller.get();
        Await.until(() -> "张骑手".equals(text(info, R.id.tv_userName)));
        info.findViewById(R.id.ll_editInfo).performClick();
        UserInfoAct edit = Robolectric.buildActivity(UserInfoAct.class, Session.nextStarted()).setup().get();
        // UserInfoAct.isLoaded is a static flag; waiting for it as well as the name makes sure the
        // form is fully loaded, so a late load cannot overwrite the new name.
        Await.until(() -> "张骑手".equals(((EditText) edit.findViewById(R.id.et_name)).getText().toString()) && UserInfoAct.isLoaded);

        ((EditText) edit.findViewById(R.id.et_name)).setText("骑手老张");
        edit.findViewById(R.id.tv_birthday).performClick();
        // Confirming without scrolling keeps the picker's default, which the next lines expect to
        // be today's date.
        confirmPicker();
        // The expected date is computed when the test runs, in yyyy-MM-dd, so it matches the
        // picker's default on any day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(edit, R.id.tv_birthday));
        edit.findViewById(R.id.tv_address).performClick();
        confirmPicker(); // 第一项: 北京市 北京市 东城区
        assertEquals("北京市 北京市 东城区", text(edit, R.id.tv_address));
        edit.findViewById(R.id.btn_save).performClick();
        // The edit screen finishing is the sign that the save is done.
        Await.until(edit::isFinishing);

        // Pause then resume makes MyInfoAct reload the profile; without it the old values stay on
        // screen.
        controller.pause().resume();
        Await.until(() -> "骑手老张".equals(text(info, R.id.tv_userName)));
        assertEquals(today, text(info, R.id.tv_birthday));
        assertEquals("北京市 北京市 东城区", text(info, R.id.tv_area));
    }

    @Test
    public void emptyNicknameIsRefusedAndNothingChanges() {
        UserInfoAct edit = Robolectric.buildActivity(UserInfoAct.class).setup().get();
        EditText name = edit.findViewById(R.id.et_name);
        // Waits for the loaded name, so the blanks below replace real data rather than being
        // overwritten by the load.
        Await.until(() -> name.length() > 0);
        name.setText("  ");
        ((EditText) edit.findViewById(R.id.et_content)).setText("新签名");
        edit.findViewById(R.id.btn_save).performClick();
        Await.until(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open and the server keeps both the old name and the old signature, so
        // the refused save sent neither field.
        assertFalse(edit.isFinishing());
        JsonObject profile = StubHttp.portalProfile(APPID, SECRET);
        assertEquals("张骑手", profile.get("name").getAsString());
        assertEquals("风里雨里，准时送达", profile.get("signature").getAsString());
    }

    @Test
    public void badAddressDataGivesTheEntriesParsedSoFar() {
        UserInfoAct edit = Robolectric.buildActivity(UserInfoAct.class).setup().get();
        // The first element parses and the bare number after it stops parsing; the entries read so
        // far come back as a list of one. An empty string gives an empty list.
        assertEquals(1, edit.parseJsonBeans("[{\"name\":\"浙江省\",\"city\":[]}, 5]").size());
        assertEquals(0, edit.parseJsonBeans("").size());
    }

    @Test
    public void uploadBackgroundFromTheGallery() throws Exception {
        // Permissions are granted up front so the camera icon goes straight to the chooser dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyInfoAct info = Robolectric.buildActivity(MyInfoAct.class).setup().get();
        Await.until(() -> "张骑手".equals(text(info, R.id.tv_userName)));
        info.findViewById(R.id.iv_camera).performClick();
        // Idling the main looper commits the DialogFragment so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pick = ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("circleDialog")).getDialog();
        ListView items = DialogViews.all(pick.getWindow().getDecorView(), ListView.class).get(0);
        items.performItemClick(null, 1, 1); // 从相册选择
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(info);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Returning a content URI from the gallery makes the activity start the crop step next.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent names its output file in EXTRA_OUTPUT, and the test writes a 30x30 red
        // PNG there as the crop result.
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap picture = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        // Advancing the looper by 600 ms lets delayed work run, so the background ImageView gets
        // its drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(((ImageView) info.findViewById(R.id.iv_bg)).getDrawable() != null);

        // The upload runs in the background; poll until the server records a background path, then
        // check that the path serves bytes.
        Await.until(() -> !StubHttp.portalProfile(APPID, SECRET).get("background").getAsString().isEmpty());
        String background = StubHttp.portalProfile(APPID, SECRET).get("background").getAsString();
        assertTrue(StubHttp.bytes("https://app.example" + background).length > 0);
    }

    private static void confirmPicker() {
        // Takes the most recently shown dialog, so it must be called right after the click that
        // opens a picker.
        Dialog picker = DialogViews.latest();
        DialogViews.withText(picker.getWindow().getDecorView(), "确定").performClick();
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }
}
