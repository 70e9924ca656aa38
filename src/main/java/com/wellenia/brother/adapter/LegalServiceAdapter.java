/*
 * Shows a list of image addresses as logo rows, one ImageView per string. Each image is loaded
 * through Glide with the context given to the constructor.
 */
package com.wellenia.brother.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellenia.brother.R;

import java.util.List;

public class LegalServiceAdapter extends RecyclerView.Adapter<LegalServiceAdapter.ViewHolder> {
    public Context context;
    public List<String> list;

    public LegalServiceAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the row's own layout params and
        // leaves adding the view to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cooperation,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Null entries skip the load and clear the image the recycled holder showed before.
        if (list.get(position) != null) {
            Glide.with(context).load(list.get(position)).into(holder.imageView);
        } else {
            // Clearing first cancels any request still pending for this view, so a late load
            // cannot fill the row after it is reused.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; null entries are counted and bound as empty rows.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_logo);
        }

    }
}
