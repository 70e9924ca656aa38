/*
 * Loads each Uri in the list into the fiv image view of its row with Glide. The image is
 * center-cropped, with a white placeholder, and all disk caching is enabled.
 */
package com.wellenia.brother._adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenia.brother.R;

import java.util.List;

public class GridImageAdapter1 extends BaseQuickAdapter<Uri, BaseViewHolder> {
    public Context context;

    public GridImageAdapter1(Context context,int layoutResId, @Nullable List<Uri> data) {
        super(layoutResId, data);
        // convert passes this context to Glide.with, so rows are loaded through the context given
        // to this constructor.
        this.context = context;
    }

    public GridImageAdapter1(int layoutResId, @Nullable List<Uri> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Uri item) {
        // A fresh options object is built on every bind, with the same settings each time.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.white)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(item)
                .apply(options)
                .into((ImageView) helper.getView(R.id.fiv));

    }
}
