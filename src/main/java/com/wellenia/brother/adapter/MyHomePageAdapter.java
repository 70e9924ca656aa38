/*
 * Shows information items as rows, each with a rounded thumbnail, title, publish time and comment
 * count. The adapter keeps the list it was given and changes it in place through replaceItems and
 * addItems, so the caller's list and the adapter's are the same object. Row taps go to the
 * ItemClick listener. That listener must be set with setItemClickListener before the first tap,
 * because the click handler calls it directly.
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
import com.wellenia.brother.utils.ScreenUtils;

import java.util.List;

public class MyHomePageAdapter extends RecyclerView.Adapter<MyHomePageAdapter.ViewHolder>{
    /**
     * The caller's list, not a copy; replaceItems and addItems edit it in place.
     */
    public List<InformatBean.Data.InformationList> items;
    public Context context;
    public MyHomePageAdapter.ItemClick itemClickListener;
    public MyBannerAdapter bannerAdapter;


    public MyHomePageAdapter(List<InformatBean.Data.InformationList> items, Context context){
        this.items = items;
        this.context = context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.zixun_list,parent,false);
            return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Resets the row height on each bind so a recycled row measures to its content rather than
        // keeping any height it had before.
        holder.itemView.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
        InformatBean.Data.InformationList information = items.get(position);        //获取数据
        ScreenUtils.dp2px(context, 15);
        // Memory and disk caching are both off, so every bind loads the thumbnail again; the
        // 1-pixel corner radius is applied after the center crop.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.ic_empty)
                .error(R.mipmap.ic_empty)
                .priority(Priority.HIGH)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new RoundedCorners(1));
        Glide.with(context).load(information.getThumbnail()).apply(options).into(ViewHolder.getImage(holder));
        ViewHolder.getTitle(holder).setText(information.getTitle());
        ViewHolder.getTime(holder).setText(information.getPublish_time());
        // Appends "评" to the count, so 12 comments show as "12评".
        ViewHolder.getComment(holder).setText(information.getComment_num()+"评");
        //对每一条item设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound.
                itemClickListener.onItemClick(position);
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public TextView title, time,comment;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
               image = itemView.findViewById(R.id.iv_image);
                title = itemView.findViewById(R.id.tv_title);
                comment= itemView.findViewById(R.id.tv_pinglun);
                time = itemView.findViewById(R.id.tv_time);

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
    public void setItemClickListener(MyHomePageAdapter.ItemClick itemClickListener){
        this.itemClickListener = itemClickListener;
    }
    /**
     * Clears the list and refills it with data, then redraws every row. Passing the adapter's own
     * list leaves it empty, since it is cleared before being copied.
     */
    public void replaceItems(List<InformatBean.Data.InformationList> data) {
        items.removeAll(items);
        items.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Appends after the current last row and reports only the new range; with 10 rows and 5 new
     * items, rows 10 to 14 are inserted.
     */
    public void addItems(List<InformatBean.Data.InformationList> data) {
        int position = items.size();
        items.addAll(position, data);
        notifyItemRangeInserted(position, data.size());
    }
}
