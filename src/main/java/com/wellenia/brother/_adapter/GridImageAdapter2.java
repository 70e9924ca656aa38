/*
 * Backs a picture-picker grid that holds up to maxCount Uris, plus one trailing add tile while
 * there is room. Every tile inflates the same item layout; the view type only decides whether
 * onBindViewHolder draws the add button or a picture with a delete control. Deleting edits the
 * images list in place and sends the matching insert, remove and change notifications. Taps on the
 * add tile go to addPicClickListener, and taps on a picture go to the optional
 * onItemClickListener.
 */
package com.wellenia.brother._adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.wellenia.brother.R;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter2 extends RecyclerView.Adapter<GridImageAdapter2.ViewHolder> {
    /**
     * View types returned by getItemViewType: TYPE_ADD for the trailing add tile and TYPE_PIC for
     * pictures.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PIC = 2;
    public onAddPicClickListener addPicClickListener;
    public List<Uri> images = new ArrayList<>();
    public LayoutInflater inflater;
    public Context context;
    /**
     * Caps the number of pictures; once images.size() reaches it, getItemCount stops adding the
     * add tile.
     */
    public int maxCount = 9;

    public GridImageAdapter2(Context context, onAddPicClickListener addPicClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.addPicClickListener = addPicClickListener;
    }

    /**
     * The add tile always sits at index images.size(), just past the last picture. With an empty
     * list that is index 0.
     */
    private boolean isAddPosition(int position) {
        int size = images.size();
        return position == (size == 0 ? 0 : size);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        // With maxCount 9, three images give four items, the fourth being the add tile; nine
        // images give nine items and no add tile.
        return images.size() < maxCount ? images.size() + 1 : images.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddPosition(position)) {
            return TYPE_ADD;
        } else {
            return TYPE_PIC;
        }
    }

    /**
     * The adapter keeps the caller's list itself, so deletions here change that list, and no
     * refresh is sent from this setter.
     */
    public void setImages(List<Uri> images) {
        this.images = images;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout deleteLayout;
        public ImageView image;
        public TextView duration;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.fiv);
            duration = view.findViewById(R.id.tv_duration);
            deleteLayout = view.findViewById(R.id.ll_del);
        }
    }

    @Override
    public GridImageAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share item_filter_image; the type only changes how the holder is filled.
        View view = inflater.inflate(R.layout.item_filter_image, parent, false);
        return new GridImageAdapter2.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GridImageAdapter2.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.mipmap.add_img);
            // The add tile hides its delete control with INVISIBLE, so it keeps its layout space.
            holder.image.setOnClickListener(view -> addPicClickListener.onClick());
            holder.deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setOnClickListener(view -> {
                // The position is read at click time rather than taken from the bind argument,
                // because earlier deletions shift the indexes; NO_POSITION is skipped.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    images.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                    // A full grid had no add tile; it comes back at the end.
                    if (images.size() == maxCount - 1) {
                        // Going from 9 to 8 pictures with maxCount 9 inserts the add tile at index
                        // 8.
                        notifyItemInserted(images.size());
                    }
                    // Rebinds the holders from the removed index onward so their types and
                    // contents match the shifted list.
                    notifyItemRangeChanged(adapterPosition, images.size());
                }
            });
            //将list中的数据加到itemView里
            Uri filePath = images.get(position);
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.white)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(holder.itemView.getContext())
                    .load(filePath)
                    .apply(options)
                    .into(holder.image);
            // The listener is only attached if it was set before this bind; holders bound earlier
            // get no item click.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(view ->
                        onItemClickListener
                                .onItemClick(holder.getAdapterPosition(), view));
            }
        }
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface onAddPicClickListener {
        void onClick();
    }
}
