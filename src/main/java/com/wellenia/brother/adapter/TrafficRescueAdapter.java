/*
 * Binds a list of rescue entries into RecyclerView rows showing the title, the description with a
 * "地址：" prefix, and the phone number. Tapping the title, address or code text copies it to the
 * clipboard and shows a toast. Tapping the phone is passed, with the row position, to the listener
 * set through setOnItemClickListener.
 */
package com.wellenia.brother.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.R;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.TrafficRescueBean;
import com.wellenia.brother.view.OnItemClickListener;

import java.util.List;

/**
 * 道路救援
 */


public class TrafficRescueAdapter extends RecyclerView.Adapter<TrafficRescueAdapter.ViewHolder> {
    /**
     * The constructor keeps this exact list rather than a copy, and getItemCount reads its size on
     * every call, so code that changes the list must notify the adapter itself.
     */
    public List<TrafficRescueBean.DataBean> dataList;
    public Context context;
    /**
     * Stays null until setOnItemClickListener is called, and phone taps are ignored while it is
     * null.
     */
    public OnItemClickListener itemClickListener;

    public TrafficRescueAdapter(Context context, List<TrafficRescueBean.DataBean> data) {
        this.context = context;
        dataList = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView addressView;
        public TextView phoneView;
        public TextView codeView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            addressView = itemView.findViewById(R.id.tv_address);
            phoneView = itemView.findViewById(R.id.tv_phone);
            codeView = itemView.findViewById(R.id.tv_code);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Each field is set when non-null and cleared otherwise.
        if (dataList.get(position).getTitle() != null) {
            holder.titleView.setText(dataList.get(position).getTitle());
        } else {
            holder.titleView.setText("");
        }
        if (dataList.get(position).getDescription() != null) {
            // The prefix is added only when a description exists, so a null description leaves the
            // row blank rather than showing a bare label.
            holder.addressView.setText("地址：" + dataList.get(position).getDescription());
        } else {
            holder.addressView.setText("");
        }
        if (dataList.get(position).getTel() != null) {
            holder.phoneView.setText(dataList.get(position).getTel());
        } else {
            holder.phoneView.setText("");
        }
        // 点击复制标题
        holder.titleView.setOnClickListener(v -> copyToClipboard(context, holder.titleView.getText().toString()));
        // 点击复制地址
        holder.addressView.setOnClickListener(v -> {
            // Reads the raw description from the list, not the shown text, so the "地址：" prefix is
            // left out of the copy; a null description copies an empty string.
            String description = dataList.get(position).getDescription();
            copyToClipboard(context, description != null ? description : "");
        });
        // 点击电话回调
        holder.phoneView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                // Passes the tapped view and the position captured when this row was bound.
                itemClickListener.onItemClick(view, position);
            }
        });
        // 点击复制代码
        holder.codeView.setOnClickListener(v -> copyToClipboard(context, holder.codeView.getText().toString()));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, and attachToRoot is false because RecyclerView adds
        // the row view itself.
        View view = LayoutInflater.from(context).
                inflate(R.layout.item_traffic_rescue, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Static, so any caller with a Context can reuse it. The text is trimmed before it is stored,
     * so leading and trailing whitespace never reaches the clipboard, and a toast then confirms
     * the copy.
     */
    public static void copyToClipboard(Context mContext, String text) {
        ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setText(text.trim());
        ToastUtil.showToast(mContext, "已复制");
    }
}
