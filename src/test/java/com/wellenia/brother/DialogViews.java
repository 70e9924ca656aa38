/*
 * Test helpers for inspecting dialogs Robolectric has recorded and for searching view trees.
 * latest and latestMessage read the most recently shown dialog and give null when there is none or
 * it has no tv_title view. all and withText walk a view hierarchy depth-first, testing each parent
 * before its children.
 */
package com.wellenia.brother;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** 在最近弹出的对话框里找控件 */
public final class DialogViews {
    private DialogViews() {
    }

    /**
     * 测试结束时关掉还开着的对话框: JHT_Dialog 用 Timer 在 1.5 秒后才关, 那时下一个测试已开始,
     * 迟到的 dismiss 只对已关的对话框无害
     */
    public static void dismissAll() {
        // Only dialogs still showing are dismissed; ones that have already closed are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        // Idling the main looper runs the dismiss work now, before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** JHT_Dialog 的提示文字 */
    public static String latestMessage() {
        Dialog d = latest();
        TextView tv = d == null ? null : d.findViewById(R.id.tv_title);
        return tv == null ? null : tv.getText().toString();
    }

    public static <V extends View> List<V> all(View root, Class<V> type) {
        List<V> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    public static View withText(View root, String text) {
        for (TextView tv : all(root, TextView.class)) {
            // contentEquals compares characters against the CharSequence directly, so styled text
            // still matches; the first match in depth-first order wins.
            if (text.contentEquals(tv.getText())) {
                return tv;
            }
        }
        // Throws instead of returning null, so a missing label fails the test at this point.
        throw new AssertionError("no view with text " + text);
    }

    /**
     * The root itself is tested first, so the result can include root.
     */
    private static <V extends View> void collect(View v, Class<V> type, List<V> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }
}
