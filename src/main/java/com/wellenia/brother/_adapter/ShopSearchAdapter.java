/*
 * Binds each shop search result to a row showing its image, title and two price texts. Images with
 * a relative path get a fixed host prefix before Glide loads them. The old-price text is drawn
 * with a strike-through line.
 */
package com.wellenia.brother._adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenia.brother.R;
import com.wellenia.brother._bean.ShopSearchBean;
import com.wellenia.brother.utils.ScreenUtils;

import java.util.List;

public class ShopSearchAdapter extends BaseQuickAdapter<ShopSearchBean.DataBean.ListBean, BaseViewHolder> {
    public ShopSearchAdapter(int layoutResId, @Nullable List<ShopSearchBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ShopSearchBean.DataBean.ListBean item) {
        //获取该textview并设置绘图效果为添加删除线
        TextView tv = helper.getView(R.id.tv_oldPrice);
        // The paint flag is set on every bind, because holders are recycled and a reused view
        // should keep the strike-through.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //设置图片圆角角度
        int radius = ScreenUtils.dp2px(mContext, 10);
        // The corner radius is 10dp, and disk caching is turned off, so images reload on each
        // bind.
        RequestOptions imageOptions = new RequestOptions()
                .placeholder(R.mipmap.ic_empty)
                .error(R.mipmap.ic_empty)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(radius)));
        String pic = item.getPic();
        // A path without "http" in it counts as relative and gets the fixed host prefix; any value
        // containing it is loaded unchanged.
        String imageUrl = !pic.contains("http") ? "https://app.example" + pic : pic;
        Glide.with(mContext).load(imageUrl).apply(imageOptions).into((ImageView) helper.getView(R.id.iv_img));
        helper.setText(R.id.tv_title, item.getTitle());
        //原价
        helper.setText(R.id.tv_oldPrice, "￥" + item.getPrice());
        //现价
        helper.setText(R.id.tv_price, "￥" + item.getPrice());
    }
}
