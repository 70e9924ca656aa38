/*
 * Shows sort entries in two layouts, chosen per item by the viewType stored on the SortItem, and
 * lets SimpleRecyclerAdapter handle binding and clicks.
 */
package com.wellenia.brother.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.wellenia.brother.R;
import com.wellenia.brother.bean.SortItem;

public class RightAdapter extends SimpleRecyclerAdapter<SortItem> {
    @Override
    public int getItemViewType(int position) {
        // The layout choice comes directly from the item's own viewType field, so items must be
        // set before RecyclerView asks for view types.
        return items.get(position).viewType;
    }

    @Override
    public SimpleViewHolder<SortItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 gets the big title layout and any other value gets the small layout. Both
        // holders receive this adapter, so their clicks reach dispatchClick.
        if (viewType == 0) {
            return new RightBigSortViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_item_right_big_sort, parent, false),
                    this);
        }
        return new RightSmallSortViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_item_right_small_sort, parent, false),
                this);
    }
}
