/*
 * Holds one small sort row, showing a SortItem's name in tv_small. Click and long-click handling
 * comes from SimpleViewHolder through the given adapter.
 */
package com.wellenia.brother.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.wellenia.brother.R;
import com.wellenia.brother.bean.SortItem;

public class RightSmallSortViewHolder extends SimpleViewHolder<SortItem> {

    public TextView titleView;


    public RightSmallSortViewHolder(View itemView, @Nullable SimpleRecyclerAdapter<SortItem> adapter) {
        super(itemView, adapter);
        this.titleView = itemView.findViewById(R.id.tv_small);
    }

    @Override
    public void onBind(SortItem item) {
        // Runs from the base bind method after the item and position have been stored for the
        // click handlers.
        titleView.setText(item.name);
    }
}
