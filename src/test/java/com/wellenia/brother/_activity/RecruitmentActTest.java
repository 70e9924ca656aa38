/*
 * Opens the recruitment screen with createArgs("1") and checks that the adverts from the stub
 * server fill the list and that joining one opens its posting. Rows are read through Rider.row,
 * and the second advert is the one checked and clicked.
 */
package com.wellenia.brother._activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.Rider;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.ShopLogin;
import com.wellenia.brother.activity.WebViewActivity;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 人才招聘: 列出服务端的招聘广告, 点报名打开该职位的网页 */
@RunWith(RobolectricTestRunner.class)
public class RecruitmentActTest extends ScreenTest {
    @Test
    public void advertsFromTheServerAndJoinOpensThePosting() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecruitmentAct.class).putExtras(RecruitmentAct.createArgs("1"));
        RecruitmentAct act = Robolectric.buildActivity(RecruitmentAct.class, intent).setup().get();
        assertEquals("人才招聘", act.titleText.getText().toString());
        // Two adverts are expected from the stub server before any row is read.
        Await.until(() -> act.adapter.getItemCount() == 2);
        View row = Rider.row(act.listView, 1);
        assertEquals("飞驰外卖兼职骑手日结", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The image URL is read from the adapter's data item for position 1, not from the row
        // view.
        assertEquals("https://app.example/uploads/job2.png", act.adapter.getData().get(1).getPic_c());

        row.findViewById(R.id.ll_join).performClick();
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The started page's URL carries uid=1 and the advert's id 2, and its title is the
        // advert's title.
        assertEquals("https://app.example/xiaogenihao/qd/recruit.html?uid=1&id=2", page.getStringExtra(WebViewActivity.BUNDLE_URL));
        assertEquals("飞驰外卖兼职骑手日结", page.getStringExtra(WebViewActivity.BUNDLE_TITLE));
    }
}
