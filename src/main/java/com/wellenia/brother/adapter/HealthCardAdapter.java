/*
 * RecyclerView adapter whose holder finds a title, a name and a header icon in
 * R.layout.adapter_header; getItemCount reports zero rows and onBindViewHolder sets nothing.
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

import com.wellenia.brother.R;

import java.util.List;

public class HealthCardAdapter extends RecyclerView.Adapter<HealthCardAdapter.ViewHolder> {

    public Context context;
    public List<String> items;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context field rather than the parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_header, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // With zero items the RecyclerView never asks this adapter to create or bind a holder.
        return 0;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView nameView;
        public ImageView headerIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            nameView = itemView.findViewById(R.id.tv_name);
            headerIcon = itemView.findViewById(R.id.iv_header);
        }
    }
}
