/*
 * Shows a list of saved addresses as RecyclerView rows, one per element of the shared list. Each
 * row shows name, telephone and the address parts joined, and marks the entry whose status is 1
 * with the default and check icons. The caller owns the list: setData replaces its contents and
 * addData appends to it, and each then sends the matching change notice so rows rebind. A tap on a
 * row reports its position to the listener set through setItemClickListener.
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
import com.wellenia.brother.bean.MyAddressListBean;

import java.util.List;

public class MyAddressListAdapter extends RecyclerView.Adapter<MyAddressListAdapter.ViewHolder> {


    public Context context;
    /**
     * This is the caller's list, not a copy: setData and addData change it in place, so the caller
     * sees the same contents the adapter shows.
     */
    public List<MyAddressListBean.Data> addresses;
    /**
     * Must be set before any row is tapped, because the row click handler calls it without a null
     * check.
     */
    public MyAddressListAdapter.ItemClick itemClickListener;

    public MyAddressListAdapter(List<MyAddressListBean.Data> addresses, Context context) {
        this.addresses = addresses;
        this.context = context;
    }

    @NonNull
    @Override
    public MyAddressListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.myaddresslist, parent, false);
        return new MyAddressListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyAddressListAdapter.ViewHolder holder, int position) {
        MyAddressListBean.Data data = addresses.get(position);
        holder.getName().setText(data.getName());
        holder.getPhone().setText(data.getTelephone());
        // The two parts are joined with no separator, so add_name "Region " and address "Street 5"
        // show as "Region Street 5" only if the space is already in the data.
        holder.getAddress().setText(data.getAdd_name() + data.getAddress());
        // A status of 1 shows the default and check icons and hides the unchecked one; any other
        // value shows the reverse. Both branches set all three, so a recycled row never keeps the
        // last row's icons.
        if (data.getStatus().equals(1)) {
            holder.getDefaultIcon().setVisibility(View.VISIBLE);
            holder.getCheckIcon().setVisibility(View.VISIBLE);
            holder.getUncheckedIcon().setVisibility(View.GONE);
        } else {
            holder.getDefaultIcon().setVisibility(View.GONE);
            holder.getCheckIcon().setVisibility(View.GONE);
            holder.getUncheckedIcon().setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                itemClickListener.onItemClick(position);
            }
        });
    }

    public void setData(List<MyAddressListBean.Data> data) {
        // If the caller passes the adapter's own list, clearing it first would leave nothing to
        // copy back, so that case keeps the list as is and only refreshes.
        if (data != this.addresses) {
            this.addresses.removeAll(this.addresses);
            this.addresses.addAll(data);
        }
        // Runs in both cases, so the same list passed in after outside edits still redraws every
        // row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
        public TextView badgeView;
        public ImageView defaultIcon;
        public ImageView uncheckedIcon;
        public ImageView checkIcon;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            phoneView = itemView.findViewById(R.id.tv_phone);
            defaultIcon = itemView.findViewById(R.id.iv_moren);
            addressView = itemView.findViewById(R.id.tv_address);
            badgeView = itemView.findViewById(R.id.tv_binaji);
            uncheckedIcon = itemView.findViewById(R.id.iv_nocheck);
            checkIcon = itemView.findViewById(R.id.check);
        }

        public TextView getName() {
            return nameView;
        }

        public TextView getPhone() {
            return phoneView;
        }

        public TextView getAddress() {
            return addressView;
        }

        public ImageView getDefaultIcon() {
            return defaultIcon;
        }

        public ImageView getCheckIcon() {
            return checkIcon;
        }

        public ImageView getUncheckedIcon() {
            return uncheckedIcon;
        }
    }

    public void addData(List<MyAddressListBean.Data> newItems) {
        // Existing rows keep their positions; with 10 rows and 5 new items, positions 10 to 14 are
        // reported as inserted. An empty list inserts nothing and reports a range of 0.
        int startPosition = addresses.size();
        addresses.addAll(startPosition, newItems);
        notifyItemRangeInserted(startPosition, newItems.size());
    }


    public void setItemClickListener(MyAddressListAdapter.ItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClick {
        void onItemClick(int position);
    }
}
