/*
 * Shows one rounded banner image in a RecyclerView from the URL held by the given BannerBean. The
 * row count is fixed at 1, so the bean's single URL is the only content and there is no list to
 * update. Glide loads the image with a placeholder and an error image, and a tap reports the row
 * position to the listener set through setItemClickListener.
 */
package com.wellenia.brother.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.wellenia.brother.R;
import com.wellenia.brother.bean.BannerBean;
import com.wellenia.brother.utils.ScreenUtils;

public class MyBannerAdapter extends RecyclerView.Adapter<MyBannerAdapter.ViewHolder> {
    public Context context;
    /**
     * Only banner.getData().getUrl() is read, on each bind, so a changed URL shows after the row
     * is bound again.
     */
    public BannerBean banner;
    public ItemClick itemClickListener;


    public MyBannerAdapter(BannerBean banner, Context context) {
        this.banner = banner;
        this.context = context;
    }

    @NonNull
    @Override
    public MyBannerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyBannerAdapter.ViewHolder holder, int position) {
        // The 15 dp radius goes through ScreenUtils.dp2px because RoundedCorners takes a pixel radius.
        int cornerRadius = ScreenUtils.dp2px(context, 15);
        // The placeholder shows while loading and the same image shows if the load fails. With
        // DiskCacheStrategy.NONE Glide writes nothing to its disk cache, so a load that misses
        // memory fetches the URL again.
        RequestOptions options=new RequestOptions()
                .centerCrop().placeholder(R.mipmap.ic_empty)
                .error(R.mipmap.ic_empty)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new RoundedCorners(cornerRadius));
        Glide.with(context).load(banner.getData().getUrl()).apply(options).into(holder.getImageView());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With one row the position passed is always 0. The listener must be set before a
                // tap, since it is called without a null check.
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at one row whatever the bean holds, so onBindViewHolder only ever runs for
        // position 0.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }

        public ImageView getImageView() {
            return imageView;
        }
    }

    public void setItemClickListener(MyBannerAdapter.ItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClick {
        void onItemClick(int position);
    }
}
