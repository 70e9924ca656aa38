/*
 * Checks two list screens: ChannelActivity's category column with its grid, and BroCircleAct's two
 * tabs with the first tab's list.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.wellenia.brother.R;
import com.wellenia.brother.Rider;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.adapter.LeftAdapter;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest extends ScreenTest {
    @Test
    public void aLeftCategoryScrollsTheRightGridToItsHeader() {
        ChannelActivity act = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        RecyclerView left = act.findViewById(R.id.rv_sort_left);
        RecyclerView right = act.findViewById(R.id.rv_sort_right);
        assertEquals(30, Rider.count(left));
        // 330 grid positions for 30 categories is 11 per category, so category 2's header sits at
        // 2 × 11 = 22, the position asserted after the click.
        assertEquals(330, Rider.count(right));
        left.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(((LeftAdapter) left.getAdapter()).items.get(2).isSelected);
        // Idling the main looper runs the pending main-thread work, including the scroll, before
        // grid positions are read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        GridLayoutManager grid = (GridLayoutManager) right.getLayoutManager();
        assertEquals("大分类2", ((TextView) grid.findViewByPosition(22)).getText().toString());
        assertEquals(22, grid.findFirstVisibleItemPosition());
    }

    @Test
    public void broCircleHasTwoTabsOfTenRows() {
        BroCircleAct act = Robolectric.buildActivity(BroCircleAct.class).setup().get();
        TabLayout tabs = act.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("最新", tabs.getTabAt(0).getText().toString());
        assertEquals("热门", tabs.getTabAt(1).getText().toString());
        RecyclerView list = act.fragments.get(0).getView().findViewById(R.id.recyclerView);
        // The first tab's fragment view already holds ten rows right after setup.
        assertEquals(10, Rider.count(list));
    }
}
