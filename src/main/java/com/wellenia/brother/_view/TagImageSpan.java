/*
 * An ImageSpan that draws its drawable at the span's x with its own vertical placement. It also
 * reserves extraWidth more pixels of width, so the text after the image starts further right.
 */
package com.wellenia.brother._view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TagImageSpan extends ImageSpan {
    public int offsetX;
    /**
     * Pixels added to the width reported to layout.
     */
    public int extraWidth;

    public TagImageSpan(BitmapDrawable drawable) {
        this(drawable, 0, 0);
    }

    public TagImageSpan(BitmapDrawable drawable, int offsetX, int extraWidth) {
        super(drawable);
        this.offsetX = offsetX;
        this.extraWidth = extraWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Places the image a quarter of the way down the free height: top 0, bottom 60 and a
        // drawable bottom of 40 give (60 - 40) / 4 = 5, so the image is drawn at y 5.
        int transY = ((bottom - top) - drawable.getBounds().bottom) / 4 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        // A drawable 100 pixels wide with extraWidth 10 reports 110.
        return extraWidth + super.getSize(paint, text, start, end, fm);
    }
}
