/*
 * GridLayoutManager subclass whose constructor only forwards the span count, orientation and
 * reverse flag.
 */
package com.wellenia.brother.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 网格布局, 放在可滚动的页面里时随内容撑开高度
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
