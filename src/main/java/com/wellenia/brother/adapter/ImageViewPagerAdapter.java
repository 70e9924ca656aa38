/*
 * Shows each list item as a zoomable PhotoView page, with Glide loading whatever the item is. The
 * pager asks for a page when it needs one, and the page is added to the container then; the page
 * is removed again in destroyItem. Tapping a page finishes the host, so the context passed in must
 * be an Activity.
 */
package com.wellenia.brother.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.List;

public class ImageViewPagerAdapter<T> extends PagerAdapter {
    public List<T> items;
    public Context context;

    public ImageViewPagerAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {//个数
        // A null list counts as zero pages, so the pager never calls instantiateItem and never
        // reaches items.get.
        return items != null ? items.size() : 0;
    }

    @Override //用于判断视图是否对应于Object
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead of keeping
        // the existing views.
        return POSITION_NONE;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        T bean = items.get(position);

        PhotoView imageView = new PhotoView(context);
        Glide.with(context).load(bean)
                .into(imageView);

        container.addView(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException when the adapter was built with a context
                // that is not an Activity.
                Activity activity = (Activity) context;
                activity.finish();
            }
        });

        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {//销毁
        container.removeView((View) object);
    }

}
