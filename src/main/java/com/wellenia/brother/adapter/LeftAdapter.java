/*
 * Adapter for the first (left) column of a sort screen. It keeps exactly one SortBean flagged
 * isSelected and builds LeftViewHolder rows that draw that flag.
 */
package com.wellenia.brother.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellenia.brother.R;
import com.wellenia.brother.bean.SortBean;

/**
 * @Description:第一列的适配器
 */
public class LeftAdapter extends SimpleRecyclerAdapter<SortBean> {
    /**
     * Starts at 0, so selectPosition expects the list to already have an item at index 0.
     */
    public int selectedPosition = 0;

    public void selectPosition(int newPosition) {
        // The old flag is cleared and its row refreshed before the new one is set, so selecting
        // the current index again leaves it flagged true.
        items.get(selectedPosition).isSelected = false;
        notifyItemChanged(selectedPosition);

        items.get(newPosition).isSelected = true;
        notifyItemChanged(newPosition);

        selectedPosition = newPosition;
    }

    @Override
    public SimpleViewHolder<SortBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_search_sort_left, parent, false);
        return new LeftViewHolder(view, this);
    }


}
