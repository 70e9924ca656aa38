/*
 * Shows rescue entries as RecyclerView rows of title, address and phone. Tapping the title,
 * address or code copies its text to the clipboard through copyToClipboard, which trims it and
 * shows a toast. A tap on the phone is passed to the OnItemClickListener with the view and
 * position, and only if one is set.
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

public class MyHeaderAdapter extends RecyclerView.Adapter<MyHeaderAdapter.ViewHolder> {
    /**
     * Read on each bind and on each address tap, so the address copied is whatever the list holds
     * at that position when tapped.
     */
    public List<TrafficRescueBean.DataBean> items;
    public Context context;
    /**
     * May stay null; the phone click handler checks for that and then does nothing.
     */
    public OnItemClickListener itemClickListener;

    public MyHeaderAdapter(Context context, List<TrafficRescueBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public MyHeaderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_health_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHeaderAdapter.ViewHolder holder, int position) {
        // A null field is cleared, so a recycled holder does not keep the previous row's text
        // for that field.
        if (items.get(position).getTitle() != null) {
            holder.getTitleView().setText(items.get(position).getTitle());
        } else {
            holder.getTitleView().setText("");
        }
        if (items.get(position).getDescription() != null) {
            // The "地址：" label is part of the view text, so the address copy reads the bean
            // instead.
            holder.getAddressView().setText("地址：" + items.get(position).getDescription());
        } else {
            holder.getAddressView().setText("");
        }
        if (items.get(position).getTel() != null) {
            holder.getPhoneView().setText(items.get(position).getTel());
        } else {
            holder.getPhoneView().setText("");
        }
        // Title and code copies read the displayed text; the address copy reads the bean.
        holder.getTitleView().setOnClickListener(view -> {
            copyToClipboard(context, holder.getTitleView().getText().toString());
        });
        holder.getAddressView().setOnClickListener(view -> {
            // A null description copies an empty string, matching the empty text shown for it.
            String description = items.get(position).getDescription();
            copyToClipboard(context, description != null ? description : "");
        });
        holder.getPhoneView().setOnClickListener(view -> {
            // Passes the tapped view and the bind-time position, so the listener can tell which
            // row's phone was pressed.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position);
            }
        });
        holder.getCodeView().setOnClickListener(view -> {
            copyToClipboard(context, holder.getCodeView().getText().toString());
        });
    }

    /**
     * Static, so other screens can call it with any Context. Leading and trailing spaces are
     * trimmed before the copy, and the "已复制" toast is shown after each call, even for empty text.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text.trim());
        ToastUtil.showToast(context,"已复制");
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

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getAddressView() {
            return addressView;
        }

        public TextView getPhoneView() {
            return phoneView;
        }

        public TextView getCodeView() {
            return codeView;
        }
    }
}
