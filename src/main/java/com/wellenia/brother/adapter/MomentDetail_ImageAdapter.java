/*
 * Backs the horizontal strip in the moment detail row and shows the picture of each liker, one
 * image per entry. Each bind loads the entry's picture value through Glide.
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
import com.wellenia.brother.bean.MomentsDetail;

import java.util.List;

public class MomentDetail_ImageAdapter extends RecyclerView.Adapter<MomentDetail_ImageAdapter.ViewHolder> {
    public List<MomentsDetail.Data.Star_List> list;
    public Context context;


    public MomentDetail_ImageAdapter(List<MomentsDetail.Data.Star_List> list, Context context) {
        this.list = list;
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the row's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.image,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MomentsDetail.Data.Star_List star = list.get(position);
        // The picture value goes to Glide as it is; the adapter does no checking of its own.
        Glide.with(context).load(star.getPicture()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; MomentDetailAdapter passes data.getStar_list() straight
        // through.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_dianzan_header);
        }
    }
}
