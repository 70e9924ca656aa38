/*
 * A TextView that turns the last "@"-marked part of its text into an image span built from a view.
 * setViewSpanRender runs updateTagSpan on the current text, which splits it at the last marker and
 * asks the ViewSpanRender for a view of the tag. If the text plus the reported tag width is too
 * wide, the leading text is cut down with "...". applyTagSpan then turns the view into a bitmap,
 * lays a TagImageSpan over the marker character and drops the characters after it. Widths come
 * from getMeasuredWidth, so this runs after the view is measured.
 */
package com.wellenia.brother._view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.wellenia.brother.R;

public class TestTagTextView extends AppCompatTextView {
    /**
     * Layout id given to the default TagSpanRender that updateTagSpan creates when no renderer is
     * set.
     */
    public int tagLayoutId;
    public static final String TAG_MARKER = "@";
    public static final int TAG_LAYOUT = R.layout.item_tag_text;
    public static final int SPAN_FLAGS = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
    public static final int DEFAULT_START = 0;
    public static final int DEFAULT_END = 0;
    public int textLength;
    public String tagPrefix = TAG_MARKER;
    /**
     * Index of the marker in the current text; applyTagSpan covers tagStart to tagStart + 1 and
     * keeps the text only up to that end.
     */
    public int tagStart;
    public Context context;
    public ViewSpanRender spanRender = null;

    public TestTagTextView(Context context) {
        this(context, null);
    }

    public TestTagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestTagTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    /**
     * Setting a renderer reprocesses the current text at once, so the text should already be set
     * and the view measured.
     */
    public void setViewSpanRender(ViewSpanRender spanRender) {
        this.spanRender = spanRender;
        updateTagSpan();
    }

    private void applyTagSpan(View view) {
        // Without a renderer the text is left unchanged.
        if (null != spanRender) {
            SpannableString ss = new SpannableString(getText());

            if (getText().toString().contains(tagPrefix)) {//判断这段文字中是否有@符号，，如果没有的话就不显示了
                BitmapDrawable drawable = (BitmapDrawable) DrawableFactory.fromView(view);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                TagImageSpan imageSpan = new TagImageSpan(drawable);
                ss.setSpan(imageSpan, tagStart, tagStart + 1, SPAN_FLAGS);
            }
            // Keeps the text through the marker: for "News@hot" with tagStart 4 it becomes
            // "News@", and the @ is drawn as the tag image in place of "hot".
            CharSequence subTxt = ss.subSequence(0, tagStart + 1);

            setText(subTxt);
        }
    }

    public void updateTagSpan() {
        TextPaint textPaint = getPaint();
        // Available width is measured width times max lines, e.g. 300 pixels by 2 lines gives 600;
        // an unlimited line count (MAX_VALUE or -1) lifts the limit.
        float availableWidth = getMeasuredWidth() * getMaxLines();
        if (getMaxLines() == Integer.MAX_VALUE || getMaxLines() == -1) {
            availableWidth = Float.MAX_VALUE;
        }
        String raw = getText().toString();
        tagStart = raw.lastIndexOf(tagPrefix);//判断这段文字是否有@分裂，提取出来，，没有的话就都显示了
        textLength = raw.length();
        if ( (tagStart >= 0) &&  ((textLength-tagStart) >= 1)){
            String tagText = raw.substring(tagStart, textLength);
            String newText = raw.substring(0, tagStart);
            if (null == spanRender) {
                spanRender = new TagSpanRender(tagLayoutId);
            }
            // The view's measured width is passed as the tag's maximum width.
            View v = spanRender.render(tagText, context, getMeasuredWidth());//根据标签文字以及需要显示的大小得出显示的标签
            float wantWidth = spanRender.getWidth();
            if (textPaint.measureText(newText) + wantWidth > availableWidth) {
                // The width of one CJK sample character serves as the per-character estimate: with
                // 600 available, a tag width of 100 and a character width of 20, newTextLen is
                // (600 - 100 - 20) / 20 = 24, and the first 23 characters are kept before "..."
                // and the tag.
                float charWidth = textPaint.measureText("测");
                int newTextLen = (int) ((availableWidth - wantWidth - charWidth) / charWidth);
                newText = newText.substring(0, newTextLen - 1) + "..." + tagText;
                int count = textLength - tagStart;
                tagStart = newTextLen + 2;
                // New length minus the tag length points tagStart at the marker inside the
                // shortened text.
                tagStart = newText.length() - count;
                setText(newText);
            }
            applyTagSpan(v);
        }
    }


    public ViewSpanRender getViewSpanRender() {
        return spanRender;
    }


    /**
     * render builds the view that shows a tag within maxWidth, and getWidth reports the tag width
     * that updateTagSpan uses when fitting the text.
     */
    public interface ViewSpanRender {
        View render(String text, Context context, float maxWidth);

        int getWidth();
    }
}
