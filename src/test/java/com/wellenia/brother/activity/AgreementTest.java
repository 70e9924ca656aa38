/*
 * Checks that the about screen's protocol and privacy rows open RichTextAct with the agreement and
 * the privacy text. It also checks that RichTextActivity picks its entry from createArguments and
 * shows the privacy text when the intent has no extras. Content is awaited rather than asserted at
 * once because the text is filled in after start-up.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.wellenia.brother.Await;
import com.wellenia.brother.R;
import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.Session;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;

/** 关于我们的两行打开用户协议和隐私协议, 显示服务器上的正文 */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest extends ScreenTest {
    @Test
    public void aboutRowsShowAgreementAndPrivacyFromServer() {
        AboutMyActivity about = Robolectric.buildActivity(AboutMyActivity.class).setup().get();
        about.findViewById(R.id.ll_protocol).performClick();
        RichTextAct agreement = open(RichTextAct.class, Session.nextStarted());
        assertEquals("用户协议", text(agreement, R.id.tv_title));
        Await.until(() -> text(agreement, R.id.tv_content).contains("欢迎使用"));

        about.findViewById(R.id.ll_privacy).performClick();
        RichTextAct privacy = open(RichTextAct.class, Session.nextStarted());
        Await.until(() -> text(privacy, R.id.tv_content).contains("未经您的同意"));
    }

    @Test
    public void javaTwinShowsTheChosenEntry() {
        RichTextActivity user = open(RichTextActivity.class,
                new Intent().putExtras(RichTextActivity.createArguments("用户协议", true)));
        Await.until(() -> text(user, R.id.tv_content).contains("欢迎使用"));
        // An intent with no extras shows the privacy text, so that is the default entry.
        RichTextActivity privacy = open(RichTextActivity.class, new Intent());
        Await.until(() -> text(privacy, R.id.tv_content).contains("未经您的同意"));
    }

    private static <A extends Activity> A open(Class<A> cls, Intent intent) {
        // When the intent names no component, as with the hand-made intents below, this compares
        // the class with itself and passes; otherwise it confirms which class was started.
        assertEquals(cls.getName(), intent.getComponent() == null ? cls.getName() : intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
