/*
 * RecyclerView adapter for a grid of picked media that appends an add button after the last image
 * while fewer than maxSelectNum items are shown. getItemCount adds that extra slot, and
 * getItemViewType marks the position equal to the list size as the add slot. onBindViewHolder
 * either sets the add icon and sends its click to the add-picture listener, or loads the item's
 * path with Glide. setMediaList only swaps the list reference, so callers refresh the adapter
 * themselves.
 */
package com.wellenia.brother.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.wellenia.brother.R;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public LayoutInflater inflater;
    public List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Upper bound on shown images; once the list reaches it, the add slot disappears.
     */
    public int maxSelectNum = 9;
    public Context context;
    public onAddPicClickListener addPicClickListener;
    public GridImageAdapter.OnItemClickListener onItemClickListener;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PICTURE = 2;

    /**
     * 根据position判断是否是 添加图片的item
     */
    private boolean isAddPosition(int position) {
        int size = mediaList.size() == 0 ? 0 : mediaList.size();
        // The add slot sits just past the last image, e.g. with 3 images it is position 3.
        return position == size;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    /**
     * 设置添加图片的点击事件
     * @param addPicClickListener
     */
    public GridImageAdapter(Context context, onAddPicClickListener addPicClickListener) {
        inflater = LayoutInflater.from(context);
        this.addPicClickListener = addPicClickListener;
    }

    @Override
    public int getItemCount() {
        // With 3 images and a maximum of 9 this gives 4 items. With 9 images it gives 9, so no
        // position equals the size and no add slot is bound.
        if (mediaList.size() < maxSelectNum) {
            return mediaList.size() + 1;    //如果正常展示原本要展示的图片，就+1展示添加按钮
        } else {
            return mediaList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddPosition(position)) {      //该item位置，是添加图片
            return TYPE_ADD;
        } else {                            //该item是图片本身
            return TYPE_PICTURE;
        }
    }

    /**
     * 设置按照位置点击对应图片的回调
     * @param onItemClickListener 回调
     */
    public void setOnItemClickListener(GridImageAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }

    @Override
    public GridImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; only binding differs.
        View v = inflater.inflate(R.layout.item_filter_image, parent, false);
        return new GridImageAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GridImageAdapter.ViewHolder holder, int position) {
        // 添加按钮: 点击回调; 图片: 显示已选图片
        if (getItemViewType(position) == TYPE_ADD) {
            holder.imageView.setImageResource(R.mipmap.add_img);
            // The listener is called without a null check, so the constructor must receive a
            // listener.
            holder.imageView.setOnClickListener(v -> addPicClickListener.onAddPicClick());
            holder.deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            // Position indexes mediaList directly, which works because the add slot can only be
            // the last position.
            Glide.with(holder.itemView.getContext()).load(mediaList.get(position).getPath()).into(holder.imageView);
        }
    }


    /**
     * 点击事件的回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView durationText;
        public LinearLayout deleteLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.fiv);
            deleteLayout = itemView.findViewById(R.id.ll_del);
            durationText = itemView.findViewById(R.id.tv_duration);
        }
    }

    /**
     * 添加图片的点击事件
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }
}
