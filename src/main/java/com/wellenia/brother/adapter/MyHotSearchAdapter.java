/*
 * Shows hot search keywords from a HotSearchBean, one keyword per row. Taps are reported by row
 * position through an ItemClick listener, which must be set before the first tap.
 */
package com.wellenia.brother.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.R;
import com.wellenia.brother.bean.HotSearchBean;

public class MyHotSearchAdapter extends RecyclerView.Adapter<MyHotSearchAdapter.ViewHolder> {
    public HotSearchBean hotSearch;
    public Context context;
    public ItemClick itemClickListener;
    public MyHotSearchAdapter(HotSearchBean hotSearch, Context context){
        this.hotSearch = hotSearch;
        this.context = context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hotsearch,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows map one to one onto the bean's data list; position 0 is its first entry.
        HotSearchBean.DataList item = hotSearch.getData().get(position);        //获取数据
        ViewHolder.getKeywordText(holder).setText(item.getKeyword());
        //对每一条item进行热搜点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed, so the receiver needs the same HotSearchBean to get
                // the keyword.
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the same list the bind reads, so the bean's data must not be null.
        return hotSearch.getData().size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView keywordText;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            keywordText = itemView.findViewById(R.id.text);
        }
        //设置封装
        public static TextView getKeywordText(ViewHolder holder) {
            return holder.keywordText;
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
