/*
 * Shows saved items as RecyclerView rows with a thumbnail, a title and a comment count. Items come
 * from a list shared with the caller; setData swaps all of it and addData appends a page, each
 * followed by the matching change notice. Thumbnails load through Glide with the project's
 * GlideRoundTransform, and a tap on a row reports the row position to the listener set through
 * setItemClickListener.
 */
package com.wellenia.brother.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.wellenia.brother.R;
import com.wellenia.brother.bean.CollectUserBean;
import com.wellenia.brother.view.GlideRoundTransform;

import java.util.List;

public class MyCollectUserAdapter extends RecyclerView.Adapter<MyCollectUserAdapter.ViewHolder> {


    public Context context;
    /**
     * The caller's list, changed in place by setData and addData.
     */
    public List<CollectUserBean.Data.Collect_List> items;
    public MyCollectUserAdapter.ItemClick itemClickListener;

    public MyCollectUserAdapter(List<CollectUserBean.Data.Collect_List> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public MyCollectUserAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.collectuser, parent, false);
        return new MyCollectUserAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCollectUserAdapter.ViewHolder holder, int position) {
        CollectUserBean.Data.Collect_List item = items.get(position);
        // These options are built again on each bind. The transform is applied after centerCrop,
        // so the image is cropped to the view before its corners are rounded.
        RequestOptions options = new RequestOptions()
                .centerCrop().placeholder(R.mipmap.ic_empty)
                .error(R.mipmap.ic_empty)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform(10));
        Glide.with(context).load(item.getThumbnail()).apply(options).into(holder.getImageView());
        holder.getTitleView().setText(item.getTitle());
        // The count is followed by the "评" suffix, so 12 shows as "12评".
        holder.getCommentView().setText(item.getComment_num() + "评");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position the row had when it was bound. The listener must be set
                // first, since it is called without a null check.
                itemClickListener.onItemClick(position);
            }
        });
    }

    public void setData(List<CollectUserBean.Data.Collect_List> data) {
        // Clearing with removeAll on itself empties the list, then the new items are copied in and
        // every row is redrawn.
        this.items.removeAll(this.items);
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public TextView commentView;
        public TextView timeView;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            titleView = itemView.findViewById(R.id.tv_title);
            commentView = itemView.findViewById(R.id.tv_pinglun);
            timeView = itemView.findViewById(R.id.tv_time);
        }

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getCommentView() {
            return commentView;
        }
    }

    public void addData(List<CollectUserBean.Data.Collect_List> newItems) {
        // New items go after the current ones; with 8 rows and 4 new items, positions 8 to 11 are
        // reported as inserted.
        int startPosition = items.size();
        items.addAll(startPosition, newItems);
        notifyItemRangeInserted(startPosition, newItems.size());
    }


    public void setItemClickListener(MyCollectUserAdapter.ItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClick {
        void onItemClick(int position);
    }
}
