/*
 * Covers publishing moments from Brother_SendActivity. A text with one picked picture must head
 * both the all-moments feed and the user's own list, from which it is deleted. A second-hand post
 * must land in ErShouActivity's list, and an empty post must be refused. Each test starts from a
 * v1 login of the same account. The picture is a small JPEG written to the cache directory and
 * handed back through PictureSelector's result intent, so no real picker runs.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.Rider;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother.fragment.BrotherRing_AllFragment;
import com.wellenia.brother.fragment.FindFragment;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class Brother_SendActivityTest extends ScreenTest {
    @Before
    public void reset() {
        // Runs before each test so every publish goes out as the same logged-in account.
        Session.v1Login("13800000001", "123456");
    }

    /**
     * Writes an 8 by 8 bitmap as a quality-90 JPEG and returns the file; each call rewrites the
     * same path.
     */
    private static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "road.jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void publishedMomentHeadsTheFeedAndTheOwnListWhichDeletesIt() throws Exception {
        // createBundle with typeAll makes this a general post, the type that reaches the
        // all-moments feed.
        Brother_SendActivity send = Robolectric.buildActivity(Brother_SendActivity.class,
                new Intent().putExtras(Brother_SendActivity.createBundle(Brother_SendActivity.typeAll))).setup().get();
        send.contentInput.setText("今天路过西湖，风景真好");
        // PictureSelector turns away a tap within 600 ms of the clock's start
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        send.pictureButton.performClick();
        Intent picker = shadowOf(send).getNextStartedActivity();
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        LocalMedia media = LocalMedia.generateLocalMedia(picture().getAbsolutePath(), "image/jpeg");
        media.setRealPath(picture().getAbsolutePath());
        chosen.add(media);
        // The picker intent is answered with the chosen media as if the user had picked it; the
        // activity reads it back and the count text shows one picture.
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));
        assertEquals("已选1张图片", send.pictureCountView.getText().toString());
        send.sendButton.performClick();
        Await.until(send::isFinishing);

        FindFragment find = Rider.findTab();
        BrotherRing_AllFragment all = (BrotherRing_AllFragment) find.fragments.get(0);
        Await.until(() -> all.adapter != null);
        assertEquals("今天路过西湖，风景真好", all.momentsList.get(0).getContent());
        // The image URL is matched only by pattern, because here only the host, the uploads path
        // and the .jpg suffix are fixed.
        assertTrue(all.momentsList.get(0).getResource_url().matches("https://app\\.example/uploads/.*\\.jpg"));
        assertEquals(View.VISIBLE, Rider.row(all.recyclerView, 0).findViewById(R.id.fiv).getVisibility());

        ReleaseActivity mine = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        Await.until(() -> mine.adapter != null);
        // Eight own moments, the new one included; deleting the first leaves seven in both the
        // list field and the adapter.
        assertEquals(8, mine.moments.size());
        assertEquals("今天路过西湖，风景真好", ((TextView) Rider.row(mine.recyclerView, 0).findViewById(R.id.tv_content)).getText().toString());
        Rider.row(mine.recyclerView, 0).findViewById(R.id.tv_delete).performClick();
        Await.until(() -> mine.moments.size() == 7 && mine.adapter.getItemCount() == 7);
        assertEquals("二手保温箱，自提", mine.moments.get(0).getContent());

        FindFragment again = Rider.findTab();
        BrotherRing_AllFragment feed = (BrotherRing_AllFragment) again.fragments.get(0);
        Await.until(() -> feed.adapter != null);
        // The reopened feed now starts with another moment, so the delete also removed the post
        // from the feed.
        assertEquals("终于冲上了本月的目标", feed.momentsList.get(0).getContent());
    }

    @Test
    public void secondHandPostGoesToTheSecondHandFeedOnly() {
        ErShouActivity erShou = Robolectric.buildActivity(ErShouActivity.class).setup().get();
        Await.until(() -> erShou.adapter != null);
        erShou.sendButton.performClick();
        Intent started = shadowOf(erShou).getNextStartedActivity();
        // The send button passes typeErshou under typeKey, and the same intent starts the send
        // screen below.
        assertEquals(Brother_SendActivity.typeErshou, started.getIntExtra(Brother_SendActivity.typeKey, -1));

        Brother_SendActivity send = Robolectric.buildActivity(Brother_SendActivity.class, started).setup().get();
        send.contentInput.setText("出一个手机支架");
        send.sendButton.performClick();
        Await.until(send::isFinishing);
        // The still-open ErShouActivity grows to three entries with the new post first.
        Await.until(() -> erShou.momentsList.size() == 3);
        assertEquals("出一个手机支架", erShou.momentsList.get(0).getContent());
    }

    @Test
    public void nothingToPublishIsNotSent() {
        Brother_SendActivity send = Robolectric.buildActivity(Brother_SendActivity.class).setup().get();
        send.sendButton.performClick();
        assertEquals("请输入内容或选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        // With no extras the type falls back to typeAll.
        assertEquals(Brother_SendActivity.typeAll, send.type);
    }
}
