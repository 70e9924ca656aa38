/*
 * Shows the information list held inside an InformatBean as rows of thumbnail, title, publish time
 * and comment count. Both binding and the row count read the list through
 * informat.getData().getInformation_list() each time. The bean and its data must therefore be
 * non-null, and a change to that list shows only after the adapter is notified. Row taps call the
 * ItemClick listener, which has to be set before the first tap.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.wellenia.brother.R;
import com.wellenia.brother.bean.InformatBean;

public class MyHotRemomentAdapter extends RecyclerView.Adapter<MyHotRemomentAdapter.ViewHolder>{
    /**
     * The whole response bean; rows come from its nested information list.
     */
    public InformatBean informat;
    public ItemClick itemClickListener;
    public Context context;
    public MyHotRemomentAdapter(InformatBean informat,Context context){
        this.informat = informat;
        this.context = context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hot_recomment,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InformatBean.Data.InformationList information = informat.getData().getInformation_list().get(position);    //获取数据
        // Disk caching is off, but the memory cache is still used, so a thumbnail already loaded
        // can be shown again without a fetch. Corners are rounded with a 20-pixel radius after the
        // center crop.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.ic_empty)
                .error(R.mipmap.ic_empty)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new RoundedCorners(20));
        Glide.with(context)
                .load(information.getThumbnail())
                .apply(options)
                .into(ViewHolder.getImage(holder));
        ViewHolder.getTitle(holder).setText(information.getTitle());
        ViewHolder.getTime(holder).setText(information.getPublish_time());
        // A comment count of 3 shows as "3评".
        ViewHolder.getComment(holder).setText(information.getComment_num()+"评");
        //对每一条item进行热门推荐文章列表的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position this row had when it was bound.
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the same nested list that onBindViewHolder reads, so positions and entries stay
        // in step.
        return informat.getData().getInformation_list().size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public TextView title, time,comment;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.tv_time);
            comment = itemView.findViewById(R.id.tv_pinglun);
        }
        //设置封装
        public static ImageView getImage(ViewHolder holder) {
            return holder.image;
        }
        public static TextView getTitle(ViewHolder holder) {
            return holder.title;
        }
        public static TextView getTime(ViewHolder holder) {
            return holder.time;
        }
        public static TextView getComment(ViewHolder holder) {
            return holder.comment;
        }
    }
    //设置监听
    public interface ItemClick{
        void onItemClick(int position);
    }
    public void setItemClickListener(ItemClick itemClickListener){
        this.itemClickListener = itemClickListener;
    }
}
