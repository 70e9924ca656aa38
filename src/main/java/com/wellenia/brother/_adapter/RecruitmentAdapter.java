/*
 * Binds each recruitment entry to a row showing its title and its pic_c image. The image is
 * center-cropped and rounded before display. The ll_join view is registered as a child click, so
 * the host's item-child click listener receives join taps.
 */
package com.wellenia.brother._adapter;

import android.widget.ImageView;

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
import com.wellenia.brother._bean.RecruitmentBean;
import com.wellenia.brother.utils.ScreenUtils;

import java.util.List;

public class RecruitmentAdapter extends BaseQuickAdapter<RecruitmentBean.DataBean, BaseViewHolder> {
    //使用RequestOptions来设置图片加载选项（例如圆角、占位图等）
    public RequestOptions imageOptions;

    public RecruitmentAdapter(int layoutResId, @Nullable List<RecruitmentBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RecruitmentBean.DataBean item) {
        int radius = ScreenUtils.dp2px(mContext, 10);
        // Rebuilt on every bind with a 10dp corner radius and no disk cache; ic_empty is shown
        // while loading and again on error.
        imageOptions = new RequestOptions()
                .placeholder(R.mipmap.ic_empty)
                .error(R.mipmap.ic_empty)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(radius)));
        String title = item.getTitle();
        // The pic_c value is passed to Glide as given, with no host prefix added.
        String imageUrl = item.getPic_c();
        helper.setText(R.id.tv_title, title);
        Glide.with(mContext).load(imageUrl).apply(imageOptions).into((ImageView) helper.getView(R.id.iv_img));
        helper.addOnClickListener(new int[]{R.id.ll_join});
    }
}
