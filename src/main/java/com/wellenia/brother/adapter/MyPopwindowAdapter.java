/*
 * Lists category names from a PopwindowBean and colors the chosen one. The chosen category id is
 * read from the "selectId" shared preferences file on every bind, so whatever value is stored
 * there decides which row is highlighted after the next redraw. Taps on a title go to the
 * ItemClick listener by position.
 */
package com.wellenia.brother.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.R;
import com.wellenia.brother.bean.PopwindowBean;

public class MyPopwindowAdapter extends RecyclerView.Adapter<MyPopwindowAdapter.ViewHolder> {
    public PopwindowBean popwindow;
    public Context context;
    public ItemClick itemClickListener;

    public MyPopwindowAdapter(PopwindowBean popwindow,Context context){
        this.popwindow = popwindow;
        this.context = context;
    }
    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_adapter,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PopwindowBean.DataList item = popwindow.getData().get(position);
        ViewHolder.getTitle(holder).setText(item.getCategory_name());
        //判断若是点击过哪个选项，就设置字体颜色
        SharedPreferences shared = context.getSharedPreferences("selectId", Context.MODE_PRIVATE);
        String id = shared.getString("selectid", "");
        if (id.equals("")){
            // Each branch sets a color, because a recycled holder otherwise keeps the color of the
            // row it showed before.
            ViewHolder.getTitle(holder).setTextColor(Color.BLACK);
        }else {
            // The stored text must be a whole number. A stored "3" highlights the row whose id is
            // 3 and leaves the others black.
            int selectid = Integer.parseInt(id);
            Log.i("jht_id", "传过来的id"+selectid);
            if (selectid == item.getId()){
                ViewHolder.getTitle(holder).setTextColor(Color.parseColor("#ff5a60"));

            }else {
                ViewHolder.getTitle(holder).setTextColor(Color.BLACK);
            }
        }
        //点击选项时回调监听
        ViewHolder.getTitle(holder).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                    // The handler is on the title view only, so taps elsewhere in the row are not
                    // reported; the position is the one from bind time.
                    itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return popwindow.getData().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }

        public static TextView getTitle(ViewHolder holder) {
            return holder.title;
        }
    }
    public interface ItemClick{
        void onItemClick(int position);
    }
    public void setItemClickListener(ItemClick itemClickListener){
        this.itemClickListener = itemClickListener;
    }
}
