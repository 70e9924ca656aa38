/*
 * Shows news entries in five view types, where types 2, 4 and 5 share one layout. convert fills
 * the title, with an optional tag, and a meta line of source, time and comment count. It then
 * splits the comma-separated pics field into URLs and hands them to the binder for the item's
 * type. The bind helpers read the imageOptions field, which convert rebuilds on every call before
 * dispatching. Each helper pads a URL list of the wrong size with empty strings, so the index
 * reads that follow never go out of range.
 */
package com.wellenia.brother._adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenia.brother.R;
import com.wellenia.brother._bean.NewsBean;
import com.wellenia.brother._view.TagTextView;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.ScreenUtils;
import com.wellenia.brother.view.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseMultiItemQuickAdapter<NewsBean, BaseViewHolder> {

    /**
     * Shared with the bind helpers, so it must be assigned in convert before they run.
     */
    public RequestOptions imageOptions;
    public String defaultImageUrl = "https://imgs.aixifan.com/FvHGj3sOzp9d2jsjlBfqFFuUgBAJ?imageView2/1/w/200/h/110";

    public NewsAdapter(List<NewsBean> data) {
        super(data);
        // The number passed to addItemType is the value returned by getItemViewType, and the
        // switch in convert dispatches on it.
        addItemType(1, R.layout.item_news_type1);
        addItemType(2, R.layout.item_news_type2);
        addItemType(3, R.layout.item_news_type3);
        addItemType(4, R.layout.item_news_type2);
        addItemType(5, R.layout.item_news_type2);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NewsBean item) {
        // Corners are rounded by 5dp after a center crop. Disk caching is turned off, so every
        // bind fetches the image again.
        int radius = ScreenUtils.dp2px(mContext, 5);
        imageOptions = new RequestOptions()
                .placeholder(R.mipmap.ic_empty)
                .error(R.mipmap.ic_empty)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(radius)));
        TagTextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvOther = helper.getView(R.id.tv_other);
        String label_title = item.getBean().getLabel_title();
        String title = item.getBean().getTitle();
        String laiyuan = item.getBean().getLaiyuan();
        String ctime = Utils.formatDate(item.getBean().getCtime(), null);
        String pl_num = item.getBean().getPl_num();
        //如果标签是空
        if (label_title.equals("")) {
            // An empty label gives plain title text; otherwise setTagText shows the label together
            // with the title.
            tvTitle.setText(title);
        } else {
            //不是空的话,需要显示标签
            tvTitle.setTagText(title, label_title);
        }
        // Fields are separated by two tabs, and an empty count shows as 0. For example, an empty
        // pl_num gives a line ending in "0评".
        tvOther.setText(laiyuan + "\t\t" + ctime + "\t\t" + (pl_num.equals("") ? "0" : pl_num) + "评");
        String pics = item.getBean().getPics();
        // A new list comes back on each call, so the helpers can append padding without touching
        // the bean.
        List<String> urls = parsePics(pics);
        //根据item的类型来决定显示哪种类型的UI，并加载对应的图片
        switch (helper.getItemViewType()) {
            // Types 2 and 4 share bindWideImage, and type 5 only makes iv_img1 visible. Any other
            // type binds no image.
            case 1:
                bindSingleImage(helper, urls);
                break;
            case 2:
                bindWideImage(helper, urls);
                break;
            case 3:
                bindThreeImages(helper, urls);
                break;
            case 4:
                bindWideImage(helper, urls);
                break;
            case 5:
                showImageOnly(helper, urls);
                break;
        }
    }

    // type = 1 ,一张图,下载并加载到iv_img1中
    private void bindSingleImage(@NonNull BaseViewHolder helper, List<String> urls) {
        //图片数量不对时补充空字符串
        if (urls.size() != 1) {
            L.logError("图片数量不足补充");
            // With zero URLs this gives three empty entries, so urls.get(0) exists. With two or
            // more URLs the padding is added but only index 0 is read.
            for (int i = 0; i < 3; i++) {
                urls.add("");
            }
        }
        ImageView iv = helper.getView(R.id.iv_img1);
        Glide.with(mContext).load(urls.get(0)).apply(imageOptions).into(iv);
    }

    private void bindNoImages(@NonNull BaseViewHolder helper, List<String> urls) {

    }

    // type = 2 or 4, 一张大图,按屏幕宽度设置布局参数后加载
    private void bindWideImage(@NonNull BaseViewHolder helper, List<String> urls) {
        if (urls.size() != 1) {
            L.logError("图片数量不足补充");
            for (int i = 0; i < 3; i++) {
                urls.add("");
            }
        }
        ImageView imageView = helper.getView(R.id.iv_img1);
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // The width is the screen width minus a 30dp margin, and the height is that width divided
        // by 1.8. On a 1080px screen where 30dp is 90px, this gives a width of 990 and a height of
        // 550.
        int imageWidth = screenWidth - ScreenUtils.dp2px(mContext, 30);
        // 使用 LinearLayout.LayoutParams
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The cast assumes iv_img1 sits directly in a LinearLayout in the layouts used for types 2
        // and 4.
        layoutParams.width = imageWidth;
        layoutParams.height = (int) (imageWidth / 1.8); // 使用浮点数计算高度
        imageView.setLayoutParams(layoutParams);
        Glide.with(mContext).load(urls.get(0)).apply(imageOptions).into(imageView);
    }

    // type = 3 , 三张图片,设置布局参数后加载
    private void bindThreeImages(@NonNull BaseViewHolder helper, List<String> urls) {
        // Any count other than three gets three empty strings appended, so indexes 0 to 2 exist
        // even with no URLs at all.
        if (urls.size() != 3) {
            L.logError("图片数量不足补充");
            for (int i = 0; i < 3; i++) {
                urls.add("");
            }
        }
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // The screen width, minus a 40dp margin, is split three ways. On a 1080px screen where
        // 40dp is 120px, each image is 320px wide.
        int imageWidth = (screenWidth - ScreenUtils.dp2px(mContext, 40)) / 3;
        double aspectRatio = 1.32;//图片的宽高比
        // The height is the width divided by 1.32 and truncated, so 320 gives 242.
        int imageHeight = (int) (imageWidth / aspectRatio);
        ImageView iv1 = helper.getView(R.id.iv_img1);
        ImageView iv2 = helper.getView(R.id.iv_img2);
        ImageView iv3 = helper.getView(R.id.iv_img3);

        // 使用 LinearLayout.LayoutParams
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) iv1.getLayoutParams();
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) iv2.getLayoutParams();
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) iv3.getLayoutParams();

        layoutParams1.width = imageWidth;
        layoutParams1.height = imageHeight;
        iv1.setLayoutParams(layoutParams1);

        layoutParams2.width = imageWidth;
        layoutParams2.height = imageHeight;
        iv2.setLayoutParams(layoutParams2);

        layoutParams3.width = imageWidth;
        layoutParams3.height = imageHeight;
        iv3.setLayoutParams(layoutParams3);

        Glide.with(mContext).load(urls.get(0)).apply(imageOptions).into(iv1);
        Glide.with(mContext).load(urls.get(1)).apply(imageOptions).into(iv2);
        Glide.with(mContext).load(urls.get(2)).apply(imageOptions).into(iv3);
    }

    // type = 5, 只设置iv_img1的显示状态
    private void showImageOnly(@NonNull BaseViewHolder helper, List<String> urls) {
        // No image is loaded and the URL list is not used.
        helper.setGone(R.id.iv_img1, true);
    }

    // 预处理pics字段，将每个图片路径添加到List<String>中,相对路径补全主机地址
    private List<String> parsePics(String pics) {
        List<String> urls = new ArrayList<>();
        // Empty pieces, such as those from ",," or an empty pics string, are skipped. An empty
        // pics field therefore gives an empty list.
        String[] picArray = pics.split(",");
        for (String pic : picArray) {
            if (pic != null && !pic.equals("")) {
                // Any piece without "http" in it is treated as a relative path and gets the fixed
                // host prefix; pieces with it are kept as they are.
                String url = !pic.contains("http") ? "https://app.example" + pic : pic;
                urls.add(url);
                L.logError("scy:" + url);
            }
        }
        return urls;
    }
}
