/*
 * Shows each goods entry of an order as a row inflated from the myordershouhuo layout, with a
 * picture, name, quantity, price and one button per row. The adapter works on the list it was
 * given and binds entry i to row i. setData replaces the whole content and addData appends
 * entries, and each sends the matching RecyclerView notification. A tap on a row's button is
 * passed to the listener set through setItemClickListener, so that listener has to be set before
 * any button can be tapped.
 */
package com.wellenia.brother.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellenia.brother.R;
import com.wellenia.brother.bean.OrderListBean;

import java.util.List;

public class OrderShouhuoAdapter extends RecyclerView.Adapter<OrderShouhuoAdapter.ViewHolder>{

    /**
     * This is the caller's own list, not a copy, so setData and addData change it in place and the
     * caller sees the same contents.
     */
    public List<OrderListBean.Data.OrderList.GoodList> goodList;

    public Context context;

    public OrderShouhuoAdapter(List<OrderListBean.Data.OrderList.GoodList> data,Context context){
        goodList = data;
        this.context = context;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView picture;

        public TextView name;

        public TextView num;

        public TextView price;

        public TextView nums;

        public TextView prices;

        public Button shouhuoButton;


        /**
         * Child views are looked up once per holder, so each later bind only sets values on them.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_picture);
            name = itemView.findViewById(R.id.tv_name);
            price = itemView.findViewById(R.id.tv_price);
            num = itemView.findViewById(R.id.tv_num);
            nums = itemView.findViewById(R.id.tv_nums);
            prices = itemView.findViewById(R.id.tv_prices);
            shouhuoButton = itemView.findViewById(R.id.bt_shouhuo);
        }
    }


    public interface ItemClick{
        void onItemClick(int position);
    }

    public ItemClick itemClickListener;

    public void setItemClickListener(ItemClick itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        OrderListBean.Data.OrderList.GoodList good = goodList.get(position);
        // The entry's picture file name is appended to a fixed upload base address, and Glide
        // loads the result into the row's image, replacing what a recycled row showed before.
        Glide.with(context).load("http://shop-api.example/public/uploads/" + good.getPic()).into(holder.picture);
        holder.name.setText(good.getName());
        holder.num.setText(good.getNums());
        holder.price.setText(good.getPrice());
        // nums and prices repeat the same values as num and price in a second spot of the row
        // layout.
        holder.nums.setText(good.getNums());
        holder.prices.setText(good.getPrice());
        holder.shouhuoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when the row was bound is passed on as an index into
                // goodList.
                itemClickListener.onItemClick(position);
            }
        });
    }


    public void setData(List<OrderListBean.Data.OrderList.GoodList> goodLists){
        // Removing the list's elements from itself empties it, then the new entries are copied in.
        // notifyDataSetChanged rebinds every row because the old and new sizes may differ.
        goodList.removeAll(goodList);
        goodList.addAll(goodLists);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return goodList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.myordershouhuo, parent, false);
        return new ViewHolder(view);
    }

    public void addData(List<OrderListBean.Data.OrderList.GoodList> datas) {
        // Inserting at the old size appends to the end. For example, with 10 rows and 5 new
        // entries, rows 10 to 14 are reported as inserted and only those are bound.
        int p = goodList.size();
        goodList.addAll(p,datas);
        notifyItemRangeInserted(p, datas.size());
    }


}
