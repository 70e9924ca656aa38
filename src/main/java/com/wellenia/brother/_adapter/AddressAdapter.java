/*
 * Binds each address entry into a row of a drag-capable list, filling name, phone and a one-line
 * address. It shows or hides a tag view from the entry's isindex flag. The ll_update view is
 * registered as a child click, so the host handles it through the adapter's item-child click
 * listener.
 */
package com.wellenia.brother._adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenia.brother.R;
import com.wellenia.brother._bean.AddressBean;

import java.util.List;

public class AddressAdapter extends BaseItemDraggableAdapter<AddressBean.DataBean, BaseViewHolder> {
    public AddressAdapter(int layoutResId, @Nullable List<AddressBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AddressBean.DataBean item) {
        helper.addOnClickListener(new int[]{R.id.ll_update});
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_phoneNum, item.getTel());
        // The four parts are joined with single spaces in getSheng, getShi, getQu, getAddress
        // order.
        helper.setText(R.id.tv_address, item.getSheng() + " " + item.getShi() + " " + item.getQu() + " " + item.getAddress());
        // This is a string comparison, so only exactly "1" shows tv_tag; every other value sets it
        // GONE, which also clears the tag on a recycled row.
        if (item.getIsindex().equals("1")) {
            helper.setGone(R.id.tv_tag, true);
        } else {
            helper.setGone(R.id.tv_tag, false);
        }
    }
}
