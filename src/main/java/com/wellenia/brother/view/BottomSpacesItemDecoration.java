package com.wellenia.brother.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.utils.ScreenUtils;

/**
 * 列表条目底部间距(dp)
 */
public class BottomSpacesItemDecoration extends RecyclerView.ItemDecoration {
    public int space;

    public BottomSpacesItemDecoration(Context context, int space) {
        this.space = ScreenUtils.dp2px(context, space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
