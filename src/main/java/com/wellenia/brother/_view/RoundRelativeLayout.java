/*
 * A RelativeLayout that clips everything it draws to a rounded rectangle the size of the view.
 * draw first paints a white rounded rectangle into an offscreen layer, then opens a second layer
 * with an SRC_IN paint and draws the layout and its children into it. When that layer is
 * composited, only pixels over the opaque mask survive. onLayout keeps rect equal to the view
 * bounds, and setRectRadius changes the corner radius and redraws.
 */
package com.wellenia.brother._view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {
    public Context context;
    public final RectF rect = new RectF();
    /**
     * With SRC_IN, the layer's pixels are kept only where the mask beneath them is opaque, which
     * cuts off the corners.
     */
    public final Paint clipPaint = new Paint();
    public final Paint maskPaint = new Paint();

    /**
     * Corner radius in pixels, passed as both x and y radius to drawRoundRect.
     */
    public float radius = 8;

    public RoundRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        clipPaint.setAntiAlias(true);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        // The mask must come before super.draw so the children land in the SRC_IN layer rather
        // than on the plain canvas.
        drawRoundMask(canvas);
        super.draw(canvas);
        // restore pops the top layer and composites it with its own paint, which is where the
        // SRC_IN clipping takes effect.
        canvas.restore();
    }

    private void drawRoundMask(Canvas canvas) {
        canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(rect, radius, radius, maskPaint);
        canvas.saveLayer(rect, clipPaint, Canvas.ALL_SAVE_FLAG);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // rect stays empty until the first layout, so the layers only gain a size after this runs.
        updateRect(getWidth(), getHeight());
    }

    private void updateRect(int width, int height) {
        rect.set(0, 0, width, height);
    }

    public void setRectRadius(float radius) {
        this.radius = radius;
        invalidate();
    }
}
