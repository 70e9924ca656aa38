/*
 * Turns the dp gap into pixels once; every item then gets that gap below it and item 0 also above
 * it, giving equal spacing between items and at both ends.
 */
package com.wellenia.brother.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.utils.ScreenUtils;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public int space;

    public SpacesItemDecoration(Context context, int space) {
        this.space = ScreenUtils.dp2px(context, space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        if (parent.getChildPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
