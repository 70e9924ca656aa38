/*
 * Shows three fixed order sections, payment, delivery and receipt, one row each, and each row
 * holds a nested list of the goods of the order at that position. getItemViewType maps rows 0, 1
 * and 2 to the three type constants. onCreateViewHolder picks the holder class from the type, and
 * onBindViewHolder casts to that class and fills the nested list with a fresh layout manager and
 * adapter. The orders list must hold at least three entries, since each row reads
 * orders.get(position).
 */
package com.wellenia.brother.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.R;
import com.wellenia.brother.bean.OrderListBean;

import java.util.ArrayList;
import java.util.List;

public class MyRecycleViewAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list; row i shows the goods of orders.get(i).
     */
    public List<OrderListBean.Data.OrderList> orders;
    public Context context;
    public ItemClicks itemClickListener;
    /**
     * Set on each onCreateViewHolder call to the type being built, and overwritten by the next
     * call.
     */
    public int viewType;
    /**
     * Overwritten on each bind with the holder's type.
     */
    public int bindViewType;


    /**
     * Each type value equals the row position that produces it, which onCreateViewHolder relies
     * on.
     */
    public final int typePayment = 0;
    public final int typeDelivery = 1;
    public final int typeReceipt = 2;
    /**
     * This list holds the goods passed to addGoods and replaceGoods. Each row binds its own list
     * built from that order's goods.
     */
    public List<OrderListBean.Data.OrderList.GoodList>goods = new ArrayList<>();

    public MyRecycleViewAdapter(List<OrderListBean.Data.OrderList> orders,Context context){
        this.orders = orders;
        this.context = context;
    }

    /**
     * Appends newGoods after the last stored good and redraws all rows. Binding reads orders, not
     * goods, so the rows show the same data as before.
     */
    public void addGoods(List<OrderListBean.Data.OrderList.GoodList> newGoods){
        int position = goods.size();
        goods.addAll(position,newGoods);
        notifyDataSetChanged();
    }
    public void replaceGoods(List<OrderListBean.Data.OrderList.GoodList> newGoods){
        // Clears in place and refills with the given goods.
        goods.removeAll(goods);
        goods.addAll(newGoods);
        notifyDataSetChanged();
    }
    /**
     * 展示页面内容，通过界面的数据绑定实现
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewType = holder.getItemViewType(); //绑定viewType，根据不同的viewType展示不同的数据和调用不同的适配器
        if (bindViewType==typePayment){
            FukuanViewHolder fukuanViewHolder = (FukuanViewHolder)holder;
            // A new vertical LayoutManager and a new nested adapter are made on every bind, so a
            // recycled holder never keeps the goods of the row it showed before.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(OrientationHelper.VERTICAL);
            FukuanViewHolder.getGoodsList(fukuanViewHolder).setLayoutManager(manager);
            // Copies the order's goods into a new list, so the nested adapter holds its own list
            // rather than the order's.
            List<OrderListBean.Data.OrderList.GoodList> rowGoods = new ArrayList<>();
            for (int i = 0;i<orders.get(position).getGoodslist().size();i++){
                    rowGoods.add(orders.get(position).getGoodslist().get(i));
            }
            OrderfukuanAdapter adapter = new OrderfukuanAdapter(rowGoods,context);
            FukuanViewHolder.getGoodsList(fukuanViewHolder).setAdapter(adapter);
        }else if (bindViewType==typeDelivery) {
            FahuoViewHolder fahuoViewHolder = (FahuoViewHolder) holder;
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(OrientationHelper.VERTICAL);
            FahuoViewHolder.getGoodsList(fahuoViewHolder).setLayoutManager(manager);
            List<OrderListBean.Data.OrderList.GoodList> rowGoods = new ArrayList<>();
            for (int i = 0; i < orders.get(position).getGoodslist().size(); i++) {
                rowGoods.add(orders.get(position).getGoodslist().get(i));
            }
            OrderfahuoAdapter adapter = new OrderfahuoAdapter(rowGoods, context);
            FahuoViewHolder.getGoodsList(fahuoViewHolder).setAdapter(adapter);
        }else {
            // Any type other than payment or delivery lands here; with three rows that is only
            // typeReceipt at row 2. This row also uses OrderfukuanAdapter for its goods.
            ShouhuoViewHolder shouhuoViewHolder = (ShouhuoViewHolder) holder;
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(OrientationHelper.VERTICAL);
                ShouhuoViewHolder.getGoodsList(shouhuoViewHolder).setLayoutManager(manager);
            List<OrderListBean.Data.OrderList.GoodList> rowGoods = new ArrayList<>();
            for (int i = 0; i < orders.get(position).getGoodslist().size(); i++) {
                rowGoods.add(orders.get(position).getGoodslist().get(i));
            }
            OrderfukuanAdapter adapter = new OrderfukuanAdapter(rowGoods, context);
            ShouhuoViewHolder.getGoodsList(shouhuoViewHolder).setAdapter(adapter);
        }
    }
    /**
     * 根据viewType展示不同的内容页面
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is passed where a position is expected. Types 0, 1 and 2 come from rows 0,
        // 1 and 2, so getItemViewType returns the same value; for example, viewType 1 gives
        // typeDelivery.
        this.viewType=getItemViewType(viewType);
        if (this.viewType==typePayment){
            // All three types inflate the same fukuan layout and differ only in holder class.
            View view = LayoutInflater.from(context).inflate(R.layout.fukuan, parent, false);
            return new FukuanViewHolder(view);
        }else if (this.viewType==typeDelivery) {
            View view = LayoutInflater.from(context).inflate(R.layout.fukuan, parent, false);
            return new FahuoViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.fukuan, parent, false);
            return new ShouhuoViewHolder(view);
        }
    }
    public void setItemClickListener(ItemClicks itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at three, one per section, whatever the size of orders.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past 1 fall through to typeReceipt, though with three rows only position 2
        // reaches it.
        if (position==0){
            return typePayment;
        }else if (position==1){
            return typeDelivery;
        }else {
            return typeReceipt;
        }
    }

    /**
     * Each holder class finds its nested RecyclerView by the same id, since all rows share one
     * layout.
     */
    public static class FukuanViewHolder extends  RecyclerView.ViewHolder{
        public TextView title;

        public RecyclerView goodsList;
        public FukuanViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsList = itemView.findViewById(R.id.recyclerview);
        }

        public static RecyclerView getGoodsList(FukuanViewHolder holder) {
            return holder.goodsList;
        }
    }
    public static class FahuoViewHolder extends RecyclerView.ViewHolder{
        public RecyclerView goodsList;

        public FahuoViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsList = itemView.findViewById(R.id.recyclerview);
        }

        public static RecyclerView getGoodsList(FahuoViewHolder holder) {
            return holder.goodsList;
        }
    }
    public static class ShouhuoViewHolder extends RecyclerView.ViewHolder{

        public RecyclerView goodsList;
        public ShouhuoViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsList = itemView.findViewById(R.id.recyclerview);
        }

        public static RecyclerView getGoodsList(ShouhuoViewHolder holder) {
            return holder.goodsList;
        }
    }


    public interface ItemClicks{
        void onItemClick(int position);
    }
}
