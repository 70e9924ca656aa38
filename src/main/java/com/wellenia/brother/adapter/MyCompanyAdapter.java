/*
 * Shows companies as RecyclerView rows with a rounded logo and a name. setData copies the given
 * list into the shared one and redraws everything. The tap target is the row's join view rather
 * than the whole row, and it reports the row position to the listener set through
 * setItemClickListener.
 */
package com.wellenia.brother.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.wellenia.brother.R;
import com.wellenia.brother.bean.Company_listBean;
import com.wellenia.brother.view.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class MyCompanyAdapter extends RecyclerView.Adapter<MyCompanyAdapter.ViewHolder> {

    public Context context;
    /**
     * The caller's list, changed in place by setData.
     */
    public List<Company_listBean.Data.Company_List> companies;
    public ItemClick itemClickListener;

    public MyCompanyAdapter(List<Company_listBean.Data.Company_List> companies, Context context) {
        this.companies = companies;
        this.context = context;
    }


    public void setData(List<Company_listBean.Data.Company_List> data) {
        // Copying first keeps the new items even when data is the adapter's own list, which the
        // following clear would otherwise empty before addAll.
        List<Company_listBean.Data.Company_List> copy = new ArrayList<>(data);
        this.companies.removeAll(this.companies);
        this.companies.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.company, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Company_listBean.Data.Company_List company = companies.get(position);
        // Built again on each bind. centerCrop runs before GlideRoundTransform, so the logo is
        // cropped to the view and then rounded, with the same image shown while loading and on
        // failure.
        RequestOptions options = new RequestOptions()
                .centerCrop().placeholder(R.mipmap.ic_empty)
                .error(R.mipmap.ic_empty)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform(10));
        Glide.with(context).load(company.getPicture_item()).apply(options).into(holder.getLogoView());
        holder.getNameView().setText(company.getCompany_name());
        // Only the join view gets a click handler, so tapping elsewhere in the row does nothing
        // here.
        holder.getJoinView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind. The listener must be set before a tap,
                // since it is called without a null check.
                itemClickListener.onItemClick(position);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public TextView nameView;
        public LinearLayout joinView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_header);
            nameView = itemView.findViewById(R.id.tv_name);
            joinView = itemView.findViewById(R.id.tv_join);

        }

        public ImageView getLogoView() {
            return logoView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public LinearLayout getJoinView() {
            return joinView;
        }
    }


    public void setItemClickListener(ItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClick {
        void onItemClick(int position);
    }
}
