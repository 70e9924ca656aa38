package com.wellenia.brother.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;
import com.wellenia.brother.activity.HealthCardActivity;
import com.wellenia.brother.activity.ZiXun_XiangqingActivity;
import com.wellenia.brother.activity.ZiXun_XiangqingActivityTest;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** 分类资讯 (CaseFragment): 分类的轮播图与资讯, 加载更多到最后一页; 轮播图按栏目标题或动作跳转 */
@RunWith(RobolectricTestRunner.class)
public class CaseFragmentTest extends ScreenTest {
    @Before
    public void server() throws Exception {
        // 防重复点击的上次时间是静态的, 别的测试留下的不算
        java.lang.reflect.Field last = com.wellenia.brother.view.Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    static CaseFragment open(String title) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CaseFragment fragment = CaseFragment.newInstance(226, title);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static View firstOf(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(0);
    }

    @Test
    public void categoryListPagesAndBannerOpensItsArticle() {
        CaseFragment fragment = open("资讯");
        View root = fragment.getView();
        RecyclerView list = root.findViewById(R.id.recyclerview);
        RecyclerView banner = root.findViewById(R.id.recyclerview_banner);
        SmartRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        Await.until(() -> CivilFragmentTest.count(list) == 10 && CivilFragmentTest.count(banner) == 1);
        ZiXun_XiangqingActivityTest.loadMore(refresh);
        Await.until(() -> CivilFragmentTest.count(list) == 12);
        ZiXun_XiangqingActivityTest.loadMore(refresh);
        ZiXun_XiangqingActivityTest.settle(refresh);
        assertFalse(refresh.autoLoadMore());
        assertEquals(12, CivilFragmentTest.count(list));

        // 动作 1: 打开 target_url 所指的资讯
        firstOf(banner).performClick();
        Intent open = Session.nextStarted();
        assertEquals(ZiXun_XiangqingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("information_id"));
        assertEquals("民法典与你", open.getStringExtra("title"));
    }

    @Test
    public void theRightsTabsBannerOpensHealthCards() {
        CaseFragment fragment = open("维权");
        RecyclerView banner = fragment.getView().findViewById(R.id.recyclerview_banner);
        Await.until(() -> CivilFragmentTest.count(banner) == 1);
        firstOf(banner).performClick();
        assertEquals(HealthCardActivity.class.getName(), Session.nextStarted().getComponent().getClassName());
    }
}
