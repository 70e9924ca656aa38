/*
 * Renders a view at its own natural size into a bitmap-backed drawable.
 */
package com.wellenia.brother._view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 把一个 View 画成图片, 用作文字里的标签
 */
public class DrawableFactory {
    public static Drawable fromView(View view) {
        // UNSPECIFIED lets the view take whatever size it wants, with no limit from a parent.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // createBitmap rejects a zero width or height, so each side is at least 1. For example, a
        // view measuring 0 by 20 gives a 1 by 20 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getMeasuredWidth(), 1),
                Math.max(view.getMeasuredHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDrawable(view.getResources(), bitmap);
    }
}
