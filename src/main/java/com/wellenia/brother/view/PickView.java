/*
 * Draws a vertical wheel picker: the string at selectedIndex is drawn in the centre, and the items
 * above and below it shrink and fade the further they sit from the centre. onMeasure derives the
 * text sizes from the view height and sets measured, and onDraw does nothing until that has
 * happened. Dragging changes offset, and each time offset passes half an item spacing the data
 * list is rotated by one, so selectedIndex stays fixed while the items move through it. On
 * release, MyTimerTask runs on the Timer thread and posts a message every 10 ms to handler, which
 * eases offset back to 0 and then reports the centre item to the listener.
 */
package com.wellenia.brother.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickView extends View {

    public static final String TAG = "PickerView";

    /**
     * Item centres are this ratio times minTextSize apart; for example, with viewHeight 400,
     * minTextSize is 50 and the spacing is 140 px.
     */
    public static final float ITEM_SPACING_RATIO = 2.8f;

    // 文本最大和最小字体大小
    public float maxTextSize = 80;
    /**
     * These defaults are replaced in onMeasure by values taken from the view height.
     */
    public float minTextSize = 40;

    // 最大和最小字体透明度
    public float maxAlpha = 255;
    public float minAlpha = 120;

    // 控件宽高
    public int viewWidth;
    public int viewHeight;

    // 字体颜色
    public int textColor = 0x333333;

    // 数据集合
    public List<String> data;

    // 选择了第几条
    public int selectedIndex;

    // Text绘制相关
    public Paint paint;

    // 滑动时的位移距离
    public float lastTouchY;
    /**
     * Pixel displacement of the centre item from the view's middle. handleMove keeps it within
     * about half an item spacing, and the snap animation brings it back to 0.
     */
    public float offset = 0;

    // 是否测量过
    public boolean measured = false;

    // 选择item后回调
    public onSelectListener listener;

    // 触摸后回弹处理相关
    public static final float SNAP_THRESHOLD = 2f;
    public Timer timer;
    public MyTimerTask task;
    /**
     * Bound to the thread that created the view, so offset is only changed there even though the
     * Timer thread triggers the ticks. Each tick moves offset 2 px towards 0, for example 7, 5, 3,
     * 1 and then 0. The listener is notified only while a task is still set, so a tick that
     * arrives after cancellation does not report a second time.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Math.abs(offset) < SNAP_THRESHOLD) {
                offset = 0;
                if (task != null) {
                    task.cancel();
                    task = null;
                    notifySelected();
                }
            } else {
                // offset / |offset| is the sign, so the step always points towards zero.
                offset -= offset / Math.abs(offset) * SNAP_THRESHOLD;
            }
            invalidate();
        }
    };

    public PickView(Context context) {
        super(context);
        init();
    }

    public PickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.timer = new Timer();
        data = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    /**
     * A Timer cancelled on detach cannot schedule again, so a fresh one is made when the view is
     * reattached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        task = null;
    }

    private void notifySelected() {
        // Reports the text now at the fixed centre index, since rotation has already moved the
        // chosen item there.
        if (listener != null)
            listener.onItemSelected(data.get(selectedIndex));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (measured) {
            drawItems(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 按照View的高度计算字体大小
        maxTextSize = viewHeight / 4.0f;
        minTextSize = maxTextSize / 2f;
        measured = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            case MotionEvent.ACTION_UP:
                handleUp(event);
                break;
        }
        // Returning true claims the gesture from ACTION_DOWN, which is what keeps the MOVE and UP
        // events coming here.
        return true;
    }

    // ----------------------- 以下为公共API -----------------------------//

    public void setData(List<String> data) {
        // The list is kept without copying, so dragging reorders the caller's own list, and that
        // list must support remove and add.
        this.data = data;
        // Starts in the middle; for example, 5 items give index 2 and 4 items give index 2.
        selectedIndex = data.size() / 2;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    public void setSelected(int selected) {
        // This neither redraws nor checks bounds; the new index shows on the next draw.
        selectedIndex = selected;
    }

    // ----------------------- 以下为触摸时的处理 -----------------------------//

    private void handleDown(MotionEvent event) {
        // Stops any running snap so the finger continues from the current offset.
        if (task != null) {
            task.cancel();
            task = null;
        }
        lastTouchY = event.getY();
    }

    private void handleMove(MotionEvent event) {
        float moveLen = event.getY() - lastTouchY;
        offset += moveLen;
        float spacing = ITEM_SPACING_RATIO * minTextSize;
        // With a spacing of 140, a drag past +70 shifts the list down by one and offset drops by
        // 140, so 75 becomes -65 and the text stays where it was on screen.
        if (offset > spacing / 2f) {
            rotateDown();
            offset -= spacing;
        } else if (offset < -spacing / 2f) {
            rotateUp();
            offset += spacing;
        }
        lastTouchY = event.getY();
        invalidate();
    }

    private void handleUp(MotionEvent event) {
        // A release with no displacement starts no snap, so the listener is not called.
        if (Math.abs(offset) < 1e-4) {
            offset = 0;
            return;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        task = new MyTimerTask(handler);
        // Runs the first tick at once, then one every 10 ms, until the handler reaches 0 and
        // cancels the task.
        timer.schedule(task, 0, 10);
    }

    private void rotateUp() {
        // 将列表第一个元素删除，在列表最后面添加一个元素
        String firstItem = data.get(0);
        // Head to tail: the item below the centre takes the centre index.
        data.remove(0);
        data.add(firstItem);
    }

    private void rotateDown() {
        // 将列表最后一个元素删除，在列表第一个位置添加一个元素
        String lastItem = data.get(data.size() - 1);
        data.remove(data.size() - 1);
        data.add(0, lastItem);
    }


    // --------------------------- 利用Paint绘制相关 --------------------------//

    /**
     * 利用Paint绘制文本
     */
    private void drawItems(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        // 根据位移偏移量计算出中心item的透明度，比例等
        float scale = parabola(viewHeight / 4.0f, offset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        // 计算y方向偏移
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + offset);

        // 绘制中心item
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // top is negative and bottom positive, so subtracting their mean centres the glyphs
        // vertically on y rather than sitting them on it.
        float baseline = (float) (y - (fm.bottom / 2.0 + fm.top / 2.0));
        canvas.drawText(data.get(selectedIndex), x, baseline, paint);

        // 绘制上方item
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        // 绘制下方item
        for (int i = 1; (selectedIndex + i) < data.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    /**
     * 根据偏移量计算出当前item的大小和透明度并进行绘制
     */
    private void drawItem(Canvas canvas, int offsetItems, int nDirection) {
        // d is this item's distance from the middle. For example, with a spacing of 140 and offset
        // 10, the item above gets d = 130 and the item below gets d = 150.
        float d = (ITEM_SPACING_RATIO * minTextSize * offsetItems + nDirection * offset);
        float scale = parabola(viewHeight / 4.0f, d);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float y = (float) (viewHeight / 2.0 + nDirection * d);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float baseline = (float) (y - (fm.bottom / 2.0 + fm.top / 2.0));
        canvas.drawText(data.get(selectedIndex + nDirection * offsetItems), (float) (viewWidth / 2.0), baseline, paint);
    }

    /**
     * 抛物线
     *
     * @param zero 零点坐标
     * @param x    偏移量
     * @return scale
     */
    private float parabola(float zero, float x) {
        // Gives 1 at x = 0 and falls to 0 at |x| = zero; beyond that it is clamped to 0, so far
        // items stay at minimum size and alpha.
        float f = (float) (1 - Math.pow(x / zero, 2));
        return f < 0 ? 0 : f;
    }

    class MyTimerTask extends TimerTask {
        public Handler handler;

        public MyTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Only posts a message, so all view state is changed on the handler's thread.
            handler.sendMessage(handler.obtainMessage());
        }
    }

    public interface onSelectListener {
        void onItemSelected(String text);
    }
}
