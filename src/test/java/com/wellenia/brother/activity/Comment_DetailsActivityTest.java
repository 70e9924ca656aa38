/*
 * Opens the moment detail for a given id after a v1 login of a second account, then checks
 * comments and likes through the activity's fields. open waits for the adapter and for tv_recy
 * being visible; once a comment exists, tv_recy is expected to become gone. The like test toggles
 * the two like icons and waits for the shown count each time.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.Rider;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class Comment_DetailsActivityTest extends ScreenTest {
    @Before
    public void reset() {
        Session.v1Login("13800000002", "abcdef");
    }

    private static Comment_DetailsActivity open(String id) {
        Comment_DetailsActivity act = Robolectric.buildActivity(Comment_DetailsActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // Both conditions are needed: the adapter for the moment row, and tv_recy's visibility as
        // the state before any comment.
        Await.until(() -> act.adapter != null && act.tv_recy.getVisibility() == View.VISIBLE);
        return act;
    }

    @Test
    public void showsTheMomentAndTakesANewCommentButNotAnEmptyOne() {
        Comment_DetailsActivity act = open("3");
        assertEquals("哪里的电动车换电最方便？",
                ((TextView) Rider.row(act.recyclerview, 0).findViewById(R.id.tv_content)).getText().toString());

        // an empty comment goes out as it is and the server refuses it
        act.bt_commit.performClick();
        act.et_pinglun.setText("九堡那边有换电柜");
        act.bt_commit.performClick();
        // Waiting for any row, then asserting exactly one, shows that the empty submit added
        // nothing.
        Await.until(() -> Rider.count(act.list_recyclerview) > 0);

        assertEquals(1, Rider.count(act.list_recyclerview));
        View row = Rider.row(act.list_recyclerview, 0);
        assertEquals("李骑手:", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("九堡那边有换电柜", ((TextView) row.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals(View.GONE, act.tv_recy.getVisibility());
        // A successful comment clears the input, and the moment row's comment count then reads 1.
        assertEquals("", ((EditText) act.et_pinglun).getText().toString());
        Await.until(() -> "1".equals(((TextView) Rider.row(act.recyclerview, 0).findViewById(R.id.tv_pinglun_num)).getText().toString()));
    }

    @Test
    public void likeAndUnlikeOnTheDetailReloadItsCount() {
        Comment_DetailsActivity act = open("5");
        Rider.row(act.recyclerview, 0).findViewById(R.id.iv_dianzan).performClick();
        Await.until(() -> "1".equals(((TextView) Rider.row(act.recyclerview, 0).findViewById(R.id.tv_num)).getText().toString()));
        // The nested list of likers gains one entry along with the count.
        assertEquals(1, Rider.count((androidx.recyclerview.widget.RecyclerView) Rider.row(act.recyclerview, 0).findViewById(R.id.recyclerview)));
        Rider.row(act.recyclerview, 0).findViewById(R.id.iv_dianzans).performClick();
        Await.until(() -> "0".equals(((TextView) Rider.row(act.recyclerview, 0).findViewById(R.id.tv_num)).getText().toString()));
        // After the unlike, the adapter's detail data holds an empty star list.
        assertTrue(act.adapter.momentsDetail.getData().getStar_list().isEmpty());
    }
}
