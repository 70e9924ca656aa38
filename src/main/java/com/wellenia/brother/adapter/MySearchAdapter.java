/*
 * Lists search results as rows with a rounded thumbnail, title, publish time and comment count,
 * and passes row taps to a listener by position. Results are swapped wholesale by replaceData or
 * extended page by page by appendData, and both change the held list in place before notifying the
 * RecyclerView. The listener field uses the ItemClick type from MyHomePageAdapter.
 */
package com.wellenia.brother.adapter;

import android.annotation.SuppressLint;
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
import com.wellenia.brother.bean.SearchBean;
import com.wellenia.brother.view.GlideRoundTransform;

import java.util.List;

public class MySearchAdapter extends  RecyclerView.Adapter<MySearchAdapter.ViewHolder>{
    public List<SearchBean.Data.InformationList> infoList;
    public Context context;
    /**
     * There is no null check at tap time, so this must be set before the first row tap.
     */
    public MyHomePageAdapter.ItemClick itemClickListener;

    public MySearchAdapter(List<SearchBean.Data.InformationList> infoList,Context context)
    {
        this.infoList = infoList;
        this.context =context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The comment count is written as the raw value followed by "评", so a count of 12 shows as
        // "12评".
        SearchBean.Data.InformationList info = infoList.get(position);

        //图片
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_empty)
                .error(R.mipmap.ic_empty)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform(10)); //设置圆角

        // Options are rebuilt on each bind: center crop, ic_empty both while loading and on
        // failure, and no disk cache, so a thumbnail not held in memory is fetched again.
        // GlideRoundTransform(10) rounds the corners.
        Glide.with(context).load(info.getThumbnail()).apply(options).into(ViewHolder.getThumbnailView(holder));
        //标题
        ViewHolder.getTitleView(holder).setText(info.getTitle());
        //时间
        ViewHolder.getTimeView(holder).setText(info.getPublish_time());
        //评论
        ViewHolder.getCommentView(holder).setText(info.getComment_num()+"评");

        //条目点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time.
                itemClickListener.onItemClick(position);
            }
        });
    }

    public void replaceData(List<SearchBean.Data.InformationList> information) {
        // Empties the held list in place and then fills it, so the list object keeps its identity.
        // Passing this same list as the argument would leave it empty.
        this.infoList.removeAll(infoList);
        this.infoList.addAll(information);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached.
        View v = LayoutInflater.from(context).inflate(R.layout.search_list,parent,false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView thumbnailView;
        public TextView titleView;
        public TextView timeView;
        public TextView commentView;
        public ViewHolder(@NonNull View v) {
            super(v);

            thumbnailView = v.findViewById(R.id.iv_image);
            titleView = v.findViewById(R.id.tv_title);
            commentView = v.findViewById(R.id.tv_pinglun);
            timeView = v.findViewById(R.id.tv_time);

        }
        public static ImageView getThumbnailView(ViewHolder e){return e.thumbnailView;}

        public static TextView getTitleView(ViewHolder e){

            return e.titleView;
        }

        public static TextView getTimeView(ViewHolder e){return e.timeView;}
        public static TextView getCommentView(ViewHolder e){return e.commentView;}

    }

    // 添加监听接口的set方法
    public void setItemClickListener(MyHomePageAdapter.ItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;


    }

    // 定义一个监听接口
    public interface ItemClick {
        public void onItemClick(int position);
    }

    //追加数据
    public void appendData(List<SearchBean.Data.InformationList> information) {
        int startIndex = this.infoList.size();
        // Example: with 20 rows already shown, adding 10 inserts positions 20 to 29. Only those
        // rows are bound, and the existing rows keep their views.
        this.infoList.addAll(startIndex, information);
        notifyItemRangeInserted(startIndex, information.size());
    }
}
