/*
 * Shows information items as rows with a Glide-loaded thumbnail, a title and a publish time, and
 * reports row taps to an ItemClick listener by adapter position. The list is kept by reference and
 * only read here, so after changing it the caller must notify the adapter itself.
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
import com.wellenia.brother.R;
import com.wellenia.brother.bean.InformatBean;

import java.util.List;

public class MyRemomentAdapter extends RecyclerView.Adapter<MyRemomentAdapter.ViewHolder>{

    public List<InformatBean.Data.InformationList> infoList;
    public Context context;
    public ItemClick itemClickListener;


    /**
     * Stores both arguments as given, and later changes to infoList only show up after a notify
     * call.
     */
    public MyRemomentAdapter(List<InformatBean.Data.InformationList> infoList,Context context)
    {
        this.infoList = infoList;
        this.context =context;
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Glide loads into the holder's image view, so a recycled row's earlier request for that
        // view is replaced by this bind's request.
        InformatBean.Data.InformationList info = infoList.get(position);

        //图片
        Glide.with(context).load(info.getThumbnail()).into(ViewHolder.getThumbnailView(holder));
        //标题
        ViewHolder.getTitleView(holder).setText(info.getTitle());
        //时间
        ViewHolder.getTimeView(holder).setText(info.getPublish_time());


        //条目点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so setItemClickListener must run before the first tap.
                // The position is the one captured at bind time.
                itemClickListener.onItemClick(position);
            }
        });
    }

    // 定义接口
    public interface ItemClick {
        public void onItemClick(int position);
    }



    @Override
    public int getItemCount() {
        return infoList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached.
        View v = LayoutInflater.from(context).inflate(R.layout.hot_recomment,parent,false);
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
            timeView = v.findViewById(R.id.tv_time);
            commentView = v.findViewById(R.id.tv_pinglun);

        }
        public static ImageView getThumbnailView(ViewHolder e){return e.thumbnailView;}

        public static TextView getTitleView(ViewHolder e){

            return e.titleView;
        }

        public static TextView getTimeView(ViewHolder e){return e.timeView;}

    }

    // 添加监听接口的set方法
    public void setItemClickListener(ItemClick itemClickListener) {
        // Replacing the listener affects every bound row, because each click handler reads this
        // field when tapped.
        this.itemClickListener = itemClickListener;

    }
}
