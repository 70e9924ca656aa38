/*
 * A TextView that places one or more tags, drawn as images, before a text. The tags are written at
 * the start of the string, and each tag's own characters are then covered by a TagImageSpan. Each
 * span's bitmap comes from the item_tag_text layout, inflated with the tag as its label and turned
 * into a drawable by DrawableFactory.fromView. Because a span covers exactly one tag's characters,
 * the text that follows stays plain. viewToBitmap is a separate static helper that renders any
 * view at its natural size onto a white bitmap.
 */
package com.wellenia.brother._view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.wellenia.brother.R;

import java.util.List;

public class TagTextView extends AppCompatTextView{
    public Context context;
    /**
     * Holds the tags followed by the text from the last call; it is rebuilt on each call.
     */
    public StringBuffer textBuffer;
    /**
     * Label view of the tag inflated last.
     */
    public TextView tagView;
    public View pendingView;
    public TagTextView(Context context) {
        super(context);
        this.context = context;
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setTagText(String text, String tag) {
        textBuffer = new StringBuffer();
        textBuffer.append(tag);
        textBuffer.append(text);

        SpannableString span = new SpannableString(textBuffer);
        View v = LayoutInflater.from(context).inflate(R.layout.item_tag_text, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,100,0);
        v.setLayoutParams(layoutParams);
        this.tagView = v.findViewById(R.id.tv_tag);
        this.tagView.setText(tag);

        int length = tag.length();
        // The cast throws ClassCastException if fromView returns a drawable of another type.
        BitmapDrawable drawable = (BitmapDrawable) DrawableFactory.fromView(v);
        // Bounds set to the intrinsic size: ImageSpan takes its reported width from these bounds,
        // and TagImageSpan.draw reads bounds.bottom.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        // Leaves 10 extra pixels after the tag image before the text starts.
        TagImageSpan imageSpan = new TagImageSpan(drawable,0,10);
        // With tag "Hot" and text "News" the string is "HotNews", and the span covers 0 to 3, so
        // "Hot" is drawn as the image.
        span.setSpan(imageSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTagTexts(String text, List<String> tags) {
        textBuffer = new StringBuffer();
        for(String tag: tags){
            textBuffer.append(tag);
        }

        textBuffer.append(text);

        SpannableString span = new SpannableString(textBuffer);
        // Tags ["A", "BC"] and text "x" give "ABCx", with spans over 0 to 1 and 1 to 3.
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            View v = LayoutInflater.from(context).inflate(R.layout.item_tag_text, null);
            this.tagView = v.findViewById(R.id.tv_tag);
            this.tagView.setText(tag);
            int start = getPrefixLength(tags, i);
            int length = tag.length();
            BitmapDrawable drawable = (BitmapDrawable) DrawableFactory.fromView(v);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            TagImageSpan imageSpan  = new TagImageSpan(drawable,0,10);
            int end = start+length;
            span.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(span);
        setGravity(Gravity.CENTER_VERTICAL);
    }
    /**
     * Sum of the lengths of the tags before index, which is 0 for index 0.
     */
    private int getPrefixLength(List<String> tagList, int index) {
        int total = 0;
        for (int i = 0; i < index; i++) {
            total += tagList.get(i).length();
        }
        return total;
    }


    /**
     * Measuring with UNSPECIFIED gives the view its natural size; a view measuring 0 wide or high
     * makes createBitmap throw IllegalArgumentException.
     */
    public static Bitmap viewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
