/*
 * Lists the answer text of each help-center entry, one TextView per row, taken from the list by
 * position. Callers can register two listener types. ItemClick reports only a position.
 * OnItemClickListener reports the whole list and a TextView. Row taps are wired to an empty
 * handler.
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
import com.wellenia.brother.bean.Help_Center_Bean;

import java.util.List;

public class InAdapter extends RecyclerView.Adapter<InAdapter.ViewHolder> {
    public Context context;
    public List<Help_Center_Bean.Data.Help_center_List> list;
    public ItemClick itemClick;
    public OnItemClickListener onItemClickListener;

    public InAdapter(List<Help_Center_Bean.Data.Help_center_List> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Callback form that reports only the tapped row's index.
     */
    public interface ItemClick {
        void onItemClick(int position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the row root's layout width and height attributes become no layout
        // params; RecyclerView supplies default ones when it attaches the row.
        View view = LayoutInflater.from(context).inflate(R.layout.expand_chidren_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The list must be non-null and still hold at least getItemCount entries at bind time, or
        // get throws.
        holder.textView.setText(list.get(position).getAnswer());
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so changes to the list need a notify call
        // before the next layout.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The lookup runs once per holder, and every later bind reuses the same TextView.
            textView = itemView.findViewById(R.id.chidren_item);
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback form that hands over the whole list together with the tapped TextView rather than
     * an index.
     */
    public interface OnItemClickListener {
        void onItemClick(List<Help_Center_Bean.Data.Help_center_List> help_center_lists, TextView textView);
    }
}
