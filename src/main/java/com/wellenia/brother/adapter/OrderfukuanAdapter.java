/*
 * Shows the goods of an order as rows inflated from the myorderlist layout, each with a picture,
 * name, quantity, price and a delete button. Row i displays entry i of the list handed to the
 * constructor. That list is changed in place by setData, which replaces it, and by addData, which
 * appends to it. Pressing a row's delete button reports that row's position to the listener given
 * to setItemClickListener. The adapter does not remove anything itself, so the listener decides
 * what happens to the entry.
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

public class OrderfukuanAdapter extends RecyclerView.Adapter<OrderfukuanAdapter.ViewHolder>{

    /**
     * The adapter keeps the caller's list reference, so any change made here is visible to the
     * caller, and the reverse is true too.
     */
    public List<OrderListBean.Data.OrderList.GoodList> goodList;

    public Context context;

    public OrderfukuanAdapter(List<OrderListBean.Data.OrderList.GoodList> data,Context context){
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

        public Button deleteButton;


        /**
         * Views are resolved once when the holder is created, and rebinding only updates their
         * contents.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_picture);
            name = itemView.findViewById(R.id.tv_name);
            price = itemView.findViewById(R.id.tv_price);
            num = itemView.findViewById(R.id.tv_num);
            nums = itemView.findViewById(R.id.tv_nums);
            prices = itemView.findViewById(R.id.tv_prices);
            deleteButton = itemView.findViewById(R.id.bt_delete);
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
        // Glide loads the image from a fixed upload base address followed by the entry's picture
        // name, and clears the previous image of a recycled row.
        Glide.with(context).load("http://shop-api.example/public/uploads/" + good.getPic()).into(holder.picture);
        holder.name.setText(good.getName());
        holder.num.setText(good.getNums());
        holder.price.setText(good.getPrice());
        holder.nums.setText(good.getNums());
        holder.prices.setText(good.getPrice());

        // A new click listener is attached on every bind, so a recycled row always reports the
        // position it was most recently bound to.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setItemClickListener must run
                // before rows can be tapped.
                itemClickListener.onItemClick(position);

            }
        });


    }


    public void setData(List<OrderListBean.Data.OrderList.GoodList> goodLists){
        // The list is emptied and refilled in place, then every row is redrawn, because item count
        // and content may both change.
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
        View view = LayoutInflater.from(context).inflate(R.layout.myorderlist, parent, false);
        return new ViewHolder(view);
    }

    public void addData(List<OrderListBean.Data.OrderList.GoodList> datas) {
        // Appends after the last entry. For example, 6 rows and 3 new entries give insert
        // notifications for rows 6 to 8 only.
        int p = goodList.size();
        goodList.addAll(p,datas);
        notifyItemRangeInserted(p, datas.size());
    }


}
