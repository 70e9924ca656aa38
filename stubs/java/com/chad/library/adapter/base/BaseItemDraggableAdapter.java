/*
 * BaseRecyclerViewAdapterHelper 2.x 的替代: 可拖动条目的适配器基类。应用只用到它的构造,
 * 拖动 (enableDragItem 等) 从未开启, 所以这里只有普通适配器的功能。
 */
package com.chad.library.adapter.base;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BaseItemDraggableAdapter(@Nullable List<T> data) {
        super(data);
    }
}
