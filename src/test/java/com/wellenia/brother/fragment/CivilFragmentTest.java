package com.wellenia.brother.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother.activity.ZiXun_XiangqingActivity;
import com.wellenia.brother.activity.ZiXun_XiangqingActivityTest;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** 资讯列表 (分类 226): 第一页 10 条, 加载更多接上第二页, 点开进入资讯详情 */
@RunWith(RobolectricTestRunner.class)
public class CivilFragmentTest extends ScreenTest {
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void newsListPagesAndOpensDetail() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CivilFragment fragment = new CivilFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        RecyclerView list = root.findViewById(R.id.recyclerview);
        SmartRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        Await.until(() -> count(list) == 10);

        ZiXun_XiangqingActivityTest.loadMore(refresh);
        Await.until(() -> count(list) == 12);
        ZiXun_XiangqingActivityTest.loadMore(refresh);
        ZiXun_XiangqingActivityTest.settle(refresh);
        assertFalse(refresh.autoLoadMore());
        assertEquals(12, count(list));

        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        View first = list.getLayoutManager().findViewByPosition(0);
        // 最新发布的在前
        assertEquals("夜间送餐的安全建议", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        first.performClick();
        Intent open = Session.nextStarted();
        assertEquals(ZiXun_XiangqingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("12", open.getStringExtra("information_id"));
    }
}
