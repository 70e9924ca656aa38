/*
 * Shows the comment list nested in a MomentsListBean as rows of nickname and text. The adapter
 * keeps no click listener, so its rows are display only.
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
import com.wellenia.brother.bean.MomentsListBean;

public class MyPinglunAdapter  extends RecyclerView.Adapter<MyPinglunAdapter.ViewHolder> {
    public MomentsListBean moments;
    public Context context;
    public   MyPinglunAdapter(MomentsListBean momentsListBean,Context context){
        this.moments = momentsListBean;
        this.context = context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MomentsListBean.Data.Comment_List comment = moments.getData().getComment_list().get(position);
        // The nickname is followed by a colon, so a nickname "abc" with text "hi" shows as "abc:"
        // beside "hi".
        ViewHolder.getTitle(holder).setText(comment.getNickname()+":");
        ViewHolder.getComment(holder).setText(comment.getContent());
    }

    @Override
    public int getItemCount() {
        // Counts the same nested list that onBindViewHolder reads, so moments and its data must
        // not be null.
        return moments.getData().getComment_list().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public TextView comment;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            comment = itemView.findViewById(R.id.tv_comment);
        }

        public static TextView getTitle(ViewHolder holder) {
            return holder.title;
        }

        public static TextView getComment(ViewHolder holder) {
            return holder.comment;
        }
    }
}
