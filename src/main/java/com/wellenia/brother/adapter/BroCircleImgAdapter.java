/*
 * Grid adapter for feed pictures whose convert binds nothing, so each entry shows its layout as
 * inflated and only the number of list entries matters.
 */
package com.wellenia.brother.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BroCircleImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BroCircleImgAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {

    }
}
