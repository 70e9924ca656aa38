/*
 * Row holder for the left sort column. It shows the big sort name and reads isSelected. A selected
 * row gets a visible divider on a gray background; other rows hide the divider and sit on white.
 */
package com.wellenia.brother.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.wellenia.brother.R;
import com.wellenia.brother.bean.SortBean;

public class LeftViewHolder extends SimpleViewHolder<SortBean> {

    public TextView nameView;
    public View divider;

    public LeftViewHolder(View itemView, @Nullable SimpleRecyclerAdapter<SortBean> adapter) {
        super(itemView, adapter);
        nameView = itemView.findViewById(R.id.tv_left);
        divider = itemView.findViewById(R.id.view);
    }

    @Override
    public void onBind(SortBean item) {
        nameView.setText(item.bigSortName);
        // Both branches set the divider, background and text colour, so a recycled row never keeps
        // the previous item's look. The text colour is black either way.
        if (item.isSelected) {
            divider.setVisibility(View.VISIBLE);
            nameView.setBackgroundResource(R.color.gray);
            nameView.setTextColor(getContext().getResources().getColor(R.color.black));
        } else {
            divider.setVisibility(View.GONE);
            nameView.setBackgroundResource(R.color.white);
            nameView.setTextColor(getContext().getResources().getColor(R.color.black));
        }
    }
}
