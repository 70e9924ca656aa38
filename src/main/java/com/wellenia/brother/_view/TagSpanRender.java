/*
 * A ViewSpanRender that inflates a given layout, finds its first TextView child and fills it with
 * the tag text minus its leading marker character, limited to one line and maxWidth. render
 * returns the inflated view, and getWidth reports the width field.
 */
package com.wellenia.brother._view;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellenia.brother.R;

public class TagSpanRender implements TestTagTextView.ViewSpanRender {

    public int width = 0;
    public int layoutId;

    public TagSpanRender(int layoutId){
        this.layoutId = layoutId;
    }

    @Override
    public View render(String text, Context context, float maxWidth) {
        // The layout root must be a LinearLayout with at least one TextView child; otherwise the
        // cast fails or actvTag stays null.
        View v = LayoutInflater.from(context).inflate(layoutId, null);
        TextView actvTag = null;
        for(int i=0;i< ((LinearLayout)v).getChildCount();i++){
            if( ((LinearLayout)v).getChildAt(i) instanceof TextView){
                actvTag = (TextView)((LinearLayout)v).getChildAt(i);
                break;
            }
        }
        // Drops the first character, the marker: "@hot" is shown as "hot". The text must not be
        // empty.
        String tag = text.substring(1);
        actvTag.setText(tag);
        actvTag.setMaxLines(1);
        actvTag.setTextColor(context.getResources().getColor(R.color.color_666666));
        actvTag.setMaxWidth((int)maxWidth);
        TextPaint paint = actvTag.getPaint();
        if(!(paint.measureText(text)> maxWidth)){
            paint.measureText(text);
        }
        return v;
    }

    @Override
    public int getWidth() {
        return width;
    }
}
