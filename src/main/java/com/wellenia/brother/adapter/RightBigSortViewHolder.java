/*
 * Holds one big sort row, showing a SortItem's name in tv_title. Passing the adapter to the base
 * class connects row clicks and long clicks to it.
 */
package com.wellenia.brother.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.wellenia.brother.R;
import com.wellenia.brother.bean.SortItem;

public class RightBigSortViewHolder extends SimpleViewHolder<SortItem>{

    public TextView titleView;
    public RightBigSortViewHolder(View itemView, @Nullable SimpleRecyclerAdapter<SortItem> adapter) {
        super(itemView, adapter);
        this.titleView = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void onBind(SortItem item) {
        // Called through SimpleViewHolder.bind after the click listeners have recorded the item
        // and position.
        titleView.setText(item.name);
    }
}
