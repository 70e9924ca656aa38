/*
 * Checks two kinds of screens: PhotoViewActivity's page counter, which is fed a list of image URLs
 * and a start position through intent extras, and two static screens that only need to show their
 * title and close when their back row is tapped.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother._activity.MyPurseAct;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FirstScreensTest extends ScreenTest {
    @Test
    public void photoViewCountsAndPages() {
        // currentPosition is zero-based: starting at 1 among three images shows "2/3", and moving
        // the pager to item 2 shows "3/3".
        Intent intent = new Intent()
                .putExtra("imageUrlList", new ArrayList<>(Arrays.asList("https://h5.example/1.png",
                        "https://h5.example/2.png", "https://h5.example/3.png")))
                .putExtra("currentPosition", 1);
        PhotoViewActivity act = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        TextView counter = act.findViewById(R.id.image_num);
        assertEquals("2/3", counter.getText().toString());
        ((ViewPager) act.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());
    }

    @Test
    public void staticScreensShowTitlesAndCloseOnBack() {
        assertTitleAndBack(Robolectric.buildActivity(BatteryLeaseActivity.class).setup().get(), "租赁服务");
        assertTitleAndBack(Robolectric.buildActivity(MyPurseAct.class).setup().get(), "我的钱包");
    }

    /**
     * Shared check for screens with the common title bar: the title text must match, and tapping
     * the back row must finish the activity.
     */
    private static void assertTitleAndBack(Activity act, String title) {
        assertEquals(title, ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
        act.findViewById(R.id.ll_backLayout).performClick();
        assertTrue(act.isFinishing());
    }
}
