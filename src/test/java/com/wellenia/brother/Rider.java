/*
 * Fixtures for screen tests: clearing the login preferences, opening the find tab through
 * MainActivity, hosting a fragment in a bare AppCompatActivity, and laying out a RecyclerView so
 * that a requested row has a bound view holder.
 */
package com.wellenia.brother;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 测试用: 发现页, 把 fragment 放进一个空的 AppCompatActivity, 列表的行 */
public final class Rider {
    private Rider() {
    }

    public static void logout() {
        // Clears the whole data preferences file, token included; commit writes synchronously, so
        // the next read already sees it empty.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** 发现页是旧主页面 MainActivity 的第二个 Tab: 打开主页面, 点"兄弟" */
    public static com.wellenia.brother.fragment.FindFragment findTab() {
        com.wellenia.brother.activity.MainActivity main =
                Robolectric.buildActivity(com.wellenia.brother.activity.MainActivity.class).setup().get();
        main.findViewById(R.id.bt_find).performClick();
        // Idling runs what the click posted to the main looper before the fragment list is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // 主页面打开时的权限申请也是一次 startActivity
        org.robolectric.Shadows.shadowOf(main).clearNextStartedActivities();
        // Index 1 is the second tab, the one the bt_find click selects.
        return (com.wellenia.brother.fragment.FindFragment) main.fragments.get(1);
    }

    public static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists when host returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    public static int count(RecyclerView list) {
        // A list with no adapter counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** 让列表按屏幕大小排好, 取某一行 */
    public static android.view.View row(RecyclerView list, int position) {
        // An exact 1080 by 20000 pixel measure makes the list tall enough for many rows to be
        // bound; without measure and layout there are no view holders to find.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // 像一帧画面那样, 画之前的监听先走
        list.getViewTreeObserver().dispatchOnPreDraw();
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, and this
        // line then throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
