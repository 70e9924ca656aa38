/*
 * Shows order rows with a thumbnail, title, price, quantity and an action area chosen from the
 * order status string. Taps on pay, cancel, receipt and the whole row all go to one
 * OnItemClickListener, which receives the tapped view and the bound position and can tell the
 * actions apart by that view. Each bind resets the thumbnail and both action layouts before
 * setting them, so a recycled holder does not keep another order's image or action buttons. The
 * order list is kept by reference and only read here.
 */
package com.wellenia.brother.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.wellenia.brother.R;
import com.wellenia.brother.bean.OrderAllBean;
import com.wellenia.brother.view.GlideRoundTransform;
import com.wellenia.brother.view.OnItemClickListener;

import java.util.List;

public class OrderAllAdapter extends RecyclerView.Adapter<OrderAllAdapter.ViewHolder> {

    //定义集合

    public List<OrderAllBean.DataBean.ListBean> orderList;
    public Context context;
    /**
     * Optional: every click handler checks it for null, so taps made before setOnItemClickListener
     * do nothing.
     */
    public OnItemClickListener itemClickListener;
    public OrderAllAdapter(Context context,List<OrderAllBean.DataBean.ListBean> orderList){
        this.context=context;
        this.orderList=orderList;

    }

    /**
     * Inflated against the parent for layout params but not attached.
     */
    @Override
    public OrderAllAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
        return new OrderAllAdapter.ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull OrderAllAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        //获取当前位置的list
        OrderAllBean.DataBean.ListBean info = orderList.get(position);

        //图片
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_empty)
                .error(R.mipmap.ic_empty)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform(5)); //设置圆角

        // When pic is null, any earlier image is cleared and the placeholder is shown. A pic without "http" is taken as a relative path
        // and the host is put in front of it. contains matches anywhere in the string, so "https"
        // addresses also count as absolute.
        if(info.getPic() != null){
            //图片地址不含http时为相对路径，需要加上域名
            String picUrl="";
            if(info.getPic().contains("http"))
                picUrl=info.getPic();
            else
                picUrl="https://app.example"+info.getPic();

            // The options give center crop, ic_empty as both placeholder and error image, no disk
            // cache, and corners rounded by GlideRoundTransform(5).
            Glide.with(context).load(picUrl).apply(options).into(ViewHolder.getThumbnailView(holder));
            // Logs each resolved image URL at error level under the tag OrderAllAdapter.
            Log.e("OrderAllAdapter", picUrl);
        } else {
            // Clearing cancels any load still running into this view, so a late image from the row
            // this holder showed before cannot replace the placeholder set next.
            Glide.with(context).clear(ViewHolder.getThumbnailView(holder));
            ViewHolder.getThumbnailView(holder).setImageResource(R.mipmap.ic_empty);
        }

        // When title, price or num is null the view is left untouched, so a recycled holder keeps
        // the text of the order it showed before.
        if (info.getTitle() !=null ){
            ViewHolder.getTitleView(holder).setText(info.getTitle());
        }

        if (info.getPrice() !=null ){
            ViewHolder.getUnitPriceView(holder).setText(info.getPrice());
        }

        if (info.getNum() != null){
            // Example: a num of 3 shows "x3" in the quantity view and "共3件商品" in the total count.
            ViewHolder.getQuantityView(holder).setText("x"+ info.getNum());
            ViewHolder.getTotalCountView(holder).setText("共"+ info.getNum()+ "件商品");
        }

        if (info.getPrice() !=null ){
            // The total view shows the same price value as the unit price, with no multiplication
            // by num here.
            ViewHolder.getTotalPriceView(holder).setText(info.getPrice());
        }

        //设置订单状态的颜色
        ViewHolder.getTypeView(holder).setBackgroundColor(context.getResources().getColor(R.color.white));


        // switch on a String throws NullPointerException if getZt() returns null. Status 2 or 3
        // shows the pay layout and status 4 shows the receipt layout. Both layouts are hidden
        // first, so status 1, status 7 and any other value leave them hidden.
        ViewHolder.getPayLayout(holder).setVisibility(View.GONE);
        ViewHolder.getReceiptLayout(holder).setVisibility(View.GONE);
        switch (info.getZt()){
            case "1":
                break;
            case "2":
                ViewHolder.getPayLayout(holder).setVisibility(View.VISIBLE);
                break;
            case "3":
                ViewHolder.getPayLayout(holder).setVisibility(View.VISIBLE);
                break;
            case "4":
                ViewHolder.getReceiptLayout(holder).setVisibility(View.VISIBLE);
                break;
            case "7":
                break;
        }


        //条目点击事件
        ViewHolder.getPayView(holder).setOnClickListener(
                view->{
                    // The pay, cancel, receipt and row handlers all pass the tapped view and the
                    // bind-time position, and they read itemClickListener at tap time.
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(view,position);
                    }
                }


        );

        ViewHolder.getCancelView(holder).setOnClickListener(
                view->{
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(view,position);
                    }
                }
        );

        ViewHolder.getReceiptView(holder).setOnClickListener(
                view->{
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(view,position);
                    }
                }
        );

        // A tap on the row itself reaches the same listener, with orderLayout as the view.
        ViewHolder.getOrderLayout(holder).setOnClickListener(
                view->{
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(view,position);
                    }
                }
        );




    }



    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Looks up the child views of item_order_list once per holder, and the static getters return
     * those same fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnailView;
        public TextView titleView;
        /**
         * The cancel click is wired on every bind, whatever the status.
         */
        public TextView cancelView;
        public TextView unitPriceView;
        public TextView quantityView;
        public TextView totalCountView;
        public TextView totalPriceView;
        /**
         * The adapter only sets this view's background color and never its text.
         */
        public TextView typeView;
        public LinearLayout payLayout;
        public LinearLayout receiptLayout;
        public TextView payView;
        public TextView receiptView;
        public RelativeLayout orderLayout;

        public ViewHolder(View itemView){
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.iv_image);
            titleView = itemView.findViewById(R.id.tv_title);
            unitPriceView = itemView.findViewById(R.id.tv_unitPrice);
            quantityView = itemView.findViewById(R.id.tv_num);
            typeView = itemView.findViewById(R.id.tv_type);
            totalCountView =itemView.findViewById(R.id.tv_totalCommodity);
            totalPriceView = itemView.findViewById(R.id.tv_totalPrice);
            payLayout = itemView.findViewById(R.id.ll_payLayout);
            receiptLayout = itemView.findViewById(R.id.ll_receiptLayout);
            payView = itemView.findViewById(R.id.tv_pay);
            cancelView = itemView.findViewById(R.id.tv_cancelOrder);
            receiptView = itemView.findViewById(R.id.tv_receipt);
            orderLayout = itemView.findViewById(R.id.rl_order);



        }
        public static ImageView getThumbnailView(ViewHolder e){return e.thumbnailView;}

        public static TextView getTitleView(ViewHolder e){

            return e.titleView;
        }

        public static TextView getCancelView(ViewHolder e){return e.cancelView;}

        public static TextView getReceiptView(ViewHolder e){
            return e.receiptView;
        }

        public static RelativeLayout getOrderLayout(ViewHolder e){return e.orderLayout;}
        public static TextView getUnitPriceView(OrderAllAdapter.ViewHolder e){ return e.unitPriceView;}
        public static TextView getQuantityView(OrderAllAdapter.ViewHolder e){ return e.quantityView;}
        public static TextView getTotalCountView(OrderAllAdapter.ViewHolder e){ return e.totalCountView;}
        public static TextView getTotalPriceView(OrderAllAdapter.ViewHolder e){ return e.totalPriceView;}
        public static TextView getTypeView(OrderAllAdapter.ViewHolder e){ return e.typeView;}
        public static LinearLayout getPayLayout(OrderAllAdapter.ViewHolder e){ return e.payLayout;}
        public static LinearLayout getReceiptLayout(OrderAllAdapter.ViewHolder e){ return e.receiptLayout;}
        public static TextView getPayView(OrderAllAdapter.ViewHolder e){ return e.payView;}

    }

    /**
     * Can be called at any time, because rows bound earlier read the field on each tap and pick up
     * the new listener.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }
}
