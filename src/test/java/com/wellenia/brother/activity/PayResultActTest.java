/*
 * Opens the payment-result screen under Robolectric and checks its title and the toast it shows on
 * opening.
 */
package com.wellenia.brother.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.wellenia.brother.ScreenTest;
import com.wellenia.brother.application.MyApplication;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayResultActTest extends ScreenTest {
    @Test
    public void opensWithLayoutAndToast() {
        // Robolectric builds the application class named in the manifest, so this confirms that
        // MyApplication's startup ran before the screen.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        PayResultAct act = Robolectric.buildActivity(PayResultAct.class).setup().get();
        // The first child of android.R.id.content is the root of the inflated layout, and its
        // first child holds the title.
        ViewGroup root = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("支付结果", ((TextView) root.getChildAt(0)).getText().toString());
        // The screen shows a toast carrying its own class name when it opens.
        assertEquals("PayResultAct", ShadowToast.getTextOfLatestToast());
    }
}
