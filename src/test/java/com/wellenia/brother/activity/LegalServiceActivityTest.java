/*
 * Walks the complaint flow of four screens: agreement, type and demands, personal details with
 * optional pictures, and the completion page. The stub server supplies the agreement text and
 * issue types and records each complaint with its uploads under "complaints". Pictures come from
 * FakeMediaStore through the same picker result path the app uses. The helpers next, tile, find
 * and pickIssue move between screens, lay out a grid to reach its tiles and operate the issue
 * picker dialog.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother._adapter.GridImageAdapter2;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.stubserver.ServicesState;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 我要维权: 协议 → 选问题类型 → 填写详情与图片 → 提交 → 完成页 */
@RunWith(RobolectricTestRunner.class)
public class LegalServiceActivityTest extends ScreenTest {
    /**
     * Bytes written as the picked picture; the stored upload is later compared to them byte for
     * byte.
     */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4};

    @Test
    public void fileComplaintWithPicture() throws Exception {
        LegalServiceActivity intro = Robolectric.buildActivity(LegalServiceActivity.class).setup().get();
        TextView content = intro.findViewById(R.id.tv_content);
        // The agreement text loads asynchronously, so the test waits for a known phrase before
        // going on.
        Await.until(() -> content.getText().toString().contains("骑手法律援助"));
        intro.findViewById(R.id.ll_agree).performClick();
        intro.findViewById(R.id.tv_next).performClick();

        LegalServiceFill1Activity step1 = next(intro, LegalServiceFill1Activity.class);
        // issueTitles stays null until the issue types arrive, and pickIssue needs them loaded.
        Await.until(() -> step1.issueTitles != null);
        ((EditText) step1.findViewById(R.id.et_object)).setText("飞驰外卖");
        // Index 1 selects "交通事故" (asserted below as fidname); index 0 selects "工资拖欠".
        pickIssue(step1, 1);
        ((EditText) step1.findViewById(R.id.et_request)).setText("补发三月工资");
        step1.findViewById(R.id.tv_next).performClick();

        LegalServiceFill2Activity step2 = next(step1, LegalServiceFill2Activity.class);
        fillPerson(step2, "110101199001011234", "13800000009");
        // Permissions are granted before tapping the add tile, so the tap reaches the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no pictures yet, position 0 of the grid is the add tile.
        tile(step2.findViewById(R.id.recyclerview), 0).findViewById(R.id.fiv).performClick();
        Intent picker = shadowOf(step2).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The result data is a FakeMediaStore Uri, which the screen resolves to the written file.
        shadowOf(step2).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(FakeMediaStore.addImage(step2.getCacheDir(), PICTURE)));
        assertEquals(1, step2.selectedUris.size());
        // 每项权限各发出一次结果, 选择器被打开了三次; 其余两个留作取消
        while (shadowOf(step2).getNextStartedActivity() != null) {
        }
        // Submitting uploads the picture and the complaint asynchronously, then starts the
        // completion page.
        step2.findViewById(R.id.tv_next).performClick();

        // peek does not remove the intent, so next below can still take it.
        Await.until(() -> shadowOf(step2).peekNextStartedActivity() != null);
        LegalServiceFill3Activity done = next(step2, LegalServiceFill3Activity.class);
        assertEquals("我要维权", ((TextView) done.findViewById(R.id.tv_title)).getText().toString());
        List<JsonObject> complaints = ServicesState.rows("complaints");
        assertEquals(1, complaints.size());
        JsonObject c = complaints.get(0);
        assertEquals("飞驰外卖", c.get("title").getAsString());
        assertEquals("交通事故", c.get("fidname").getAsString());
        assertEquals("补发三月工资", c.get("des").getAsString());
        assertEquals("13800000009", c.get("t_tel").getAsString());
        assertEquals(1, c.getAsJsonArray("pic").size());
        // Looks up the stored upload by the id recorded in the complaint's pic array and checks
        // its bytes match PICTURE.
        assertArrayEquals(PICTURE, ServicesState.upload(c.getAsJsonArray("pic").get(0).getAsString()));
        done.findViewById(R.id.tv_close).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void agreementMustBeTickedBeforeNext() {
        LegalServiceActivity intro = Robolectric.buildActivity(LegalServiceActivity.class).setup().get();
        intro.findViewById(R.id.tv_next).performClick();
        // Next is refused with a toast until the agreement is ticked.
        assertEquals("请先同意《用户协议》", ShadowToast.getTextOfLatestToast());
        intro.findViewById(R.id.ll_agree).performClick();
        // A second tap unticks the agreement again, so the next tap is still refused and nothing
        // is started.
        intro.findViewById(R.id.ll_agree).performClick();
        intro.findViewById(R.id.tv_next).performClick();
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void stepOneRefusesTheFirstMissingField() {
        LegalServiceFill1Activity step1 = Robolectric.buildActivity(LegalServiceFill1Activity.class).setup().get();
        Await.until(() -> step1.issueTitles != null);
        // The stub server supplies four issue types.
        assertEquals(4, step1.issueTitles.size());
        View next = step1.findViewById(R.id.tv_next);
        // Each tap reports only the first missing field, in order: object, issue, then request;
        // the three toasts follow that order.
        next.performClick();
        assertEquals("请输入投诉对象", ShadowToast.getTextOfLatestToast());
        ((EditText) step1.findViewById(R.id.et_object)).setText("飞驰外卖");
        next.performClick();
        assertEquals("请选择投诉问题", ShadowToast.getTextOfLatestToast());
        pickIssue(step1, 0);
        next.performClick();
        assertEquals("请输入投诉要求", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void stepTwoChecksLengthsAndSubmitsWithoutPictures() {
        LegalServiceFill1Activity step1 = Robolectric.buildActivity(LegalServiceFill1Activity.class).setup().get();
        Await.until(() -> step1.issueTitles != null);
        ((EditText) step1.findViewById(R.id.et_object)).setText("同城急送");
        pickIssue(step1, 0);
        ((EditText) step1.findViewById(R.id.et_request)).setText("结清工资");
        step1.findViewById(R.id.tv_next).performClick();
        LegalServiceFill2Activity step2 = next(step1, LegalServiceFill2Activity.class);

        // A 17-character ID number is refused; 18 characters pass.
        fillPerson(step2, "11010119900101123", "13800000009");
        step2.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入正确的身份证", ShadowToast.getTextOfLatestToast());
        // A 10-digit phone is refused; 11 digits pass.
        fillPerson(step2, "110101199001011234", "1380000000");
        step2.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入正确的电话", ShadowToast.getTextOfLatestToast());
        // Neither refused submit reached the server.
        assertTrue(ServicesState.rows("complaints").isEmpty());

        fillPerson(step2, "110101199001011234", "13800000009");
        step2.findViewById(R.id.tv_next).performClick();
        Await.until(() -> shadowOf(step2).peekNextStartedActivity() != null);
        assertEquals(LegalServiceFill3Activity.class.getName(),
                shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        JsonObject c = ServicesState.rows("complaints").get(0);
        assertEquals("工资拖欠", c.get("fidname").getAsString());
        // Without pictures the complaint is still recorded, with an empty pic array.
        assertEquals(0, c.getAsJsonArray("pic").size());
    }

    @Test
    public void deletingFromAFullGridBringsBackTheAddTile() {
        LegalServiceFill2Activity step2 = Robolectric.buildActivity(LegalServiceFill2Activity.class).setup().get();
        // Nine picked images fill the grid.
        for (int i = 0; i < 9; i++) {
            step2.selectedUris.add(android.net.Uri.parse("content://media/external/images/media/" + i));
        }
        step2.imageAdapter2.setImages(step2.selectedUris);
        step2.imageAdapter2.notifyDataSetChanged();
        RecyclerView grid = step2.findViewById(R.id.recyclerview);
        // 列表按通知记下的行数须等于适配器的行数, 否则 RecyclerView 不一致
        int[] notifiedCount = {step2.imageAdapter2.getItemCount()};
        step2.imageAdapter2.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifiedCount[0] -= itemCount;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifiedCount[0] += itemCount;
            }
        });
        // Deletes the image at position 0.
        tile(grid, 0).findViewById(R.id.ll_del).performClick();
        assertEquals(8, step2.selectedUris.size());
        assertEquals(step2.imageAdapter2.getItemCount(), notifiedCount[0]);
        // Eight images take positions 0 to 7, so the add tile comes back at position 8.
        assertEquals(GridImageAdapter2.TYPE_ADD, step2.imageAdapter2.getItemViewType(8));
    }

    /**
     * Fills the four details fields; name and description are fixed, and only the ID number and
     * phone vary between calls.
     */
    private static void fillPerson(LegalServiceFill2Activity step2, String idCard, String phone) {
        ((EditText) step2.findViewById(R.id.et_name)).setText("张骑手");
        ((EditText) step2.findViewById(R.id.et_idCard)).setText(idCard);
        ((EditText) step2.findViewById(R.id.et_phoneNum)).setText(phone);
        ((EditText) step2.findViewById(R.id.et_desc)).setText("三月工资至今未发");
    }

    /** 点问题栏, 在选择器里选第 index 项并确定 */
    private static void pickIssue(LegalServiceFill1Activity step1, int index) {
        // Opens the issue picker dialog; it is found below as the latest dialog.
        step1.findViewById(R.id.tv_issueStr).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((NumberPicker) find(root, NumberPicker.class, null)).setValue(index);
        find(root, TextView.class, "确定").performClick();
    }

    /**
     * Depth-first search for the first view of the given type; a null text accepts any match,
     * otherwise the view must be a TextView showing exactly that text.
     */
    static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View tile(RecyclerView list, int position) {
        // Exact width and bounded height give the list a fixed size so it can lay out its rows;
        // the position asked for must fall inside that 1080×1920 area to get a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Takes the next intent that from started, asserts it targets type, and builds type from that
     * intent so its extras arrive.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
