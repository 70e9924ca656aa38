/*
 * Shows help-center entries as collapsible rows: the question is always visible, and tapping the
 * row shows or hides its answer together with a divider and an up or down arrow. The expanded
 * state lives only in each row's views. Every bind resets the row to collapsed, so a row scrolled
 * away and back returns closed. The adapter also implements InAdapter's click callback and passes
 * it on to an OnInItemClickListener, if one is registered. setData and addData change the caller's
 * list in place and notify RecyclerView.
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

import com.wellenia.brother.R;
import com.wellenia.brother.bean.Help_Center_Bean;

import java.util.List;

public class OutAdapter extends RecyclerView.Adapter<OutAdapter.MyHolder> implements InAdapter.OnItemClickListener{
    /**
     * Holds the list passed in rather than a copy, so setData and addData also change the caller's
     * list.
     */
    public List<Help_Center_Bean.Data.Help_center_List> helpCenterList;
    public OutAdapter(List<Help_Center_Bean.Data.Help_center_List> helpCenterList, Context context) {
        this.helpCenterList = helpCenterList;
        this.context = context;
    }
    public Context context;

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(final MyHolder holder,  final int position) {
        final Help_Center_Bean.Data.Help_center_List entry = helpCenterList.get(position);
        holder.title.setText(entry.getQuestion());
        holder.childrenItem.setText(entry.getAnswer());

        // Recycled rows keep the visibility of their previous entry, so each bind forces the
        // collapsed state: answer hidden, arrow down, divider hidden.
        holder.childrenItem.setVisibility(View.GONE);
        holder.showIcon.setBackgroundResource(R.mipmap.down);
        holder.divider.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer's current visibility is the only record of whether the row is open.
                // Tapping an open row closes it, and any other state opens it.
                if (holder.childrenItem.getVisibility() == View.VISIBLE){
                    holder.showIcon.setBackgroundResource(R.mipmap.down);
                    holder.childrenItem.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                }else {
                    holder.showIcon.setBackgroundResource(R.mipmap.up);
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.childrenItem.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setData(List<Help_Center_Bean.Data.Help_center_List>  helpCenterList){
        // Clears the held list in place and copies the new entries in, and notifyDataSetChanged
        // redraws all rows.
        this.helpCenterList.removeAll(this.helpCenterList);
        this.helpCenterList.addAll(helpCenterList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return helpCenterList.size();
    }


    public  static class MyHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public ImageView showIcon;
        public TextView childrenItem;
        public View divider;
        /**
         * Holds the same view that the base ViewHolder's itemView field holds.
         */
        public View itemView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = itemView.findViewById(R.id.tv_title);
            showIcon = itemView.findViewById(R.id.iv_show);
            divider = itemView.findViewById(R.id.view_divider);
            // Looks up each child view once, so binding and the toggle click only change their
            // text, visibility and background.
            childrenItem = itemView.findViewById(R.id.chidren_item);
        }
    }

    /**
     * Receives the forwarded InAdapter clicks, and stays null until setOnItemClickListener is
     * called.
     */
    public OnInItemClickListener listener;


    public interface OnInItemClickListener {
        void onItemClick(List<Help_Center_Bean.Data.Help_center_List> mDatas, TextView textView);
    }


    public void setOnItemClickListener(OnInItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public OutAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.out_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onItemClick(List<Help_Center_Bean.Data.Help_center_List> mDatas, TextView textView) {
          // When no listener is registered, the forwarded click is dropped.
          if (listener!=null){
              listener.onItemClick(mDatas,textView);
          }
    }


    public void addData(List<Help_Center_Bean.Data.Help_center_List> datas) {
        // The old size is used as the insertion point and first inserted row. For example, 5
        // entries plus 2 gives rows 5 and 6.
        int p = helpCenterList.size();
        helpCenterList.addAll(p,datas);
        notifyItemRangeInserted(p, datas.size());
    }

}
