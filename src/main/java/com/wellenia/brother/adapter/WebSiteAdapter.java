/*
 * Shows a list of website messages, each with a time, a pair of status icons and a message body
 * that folds to two lines when it is longer. Fold state is cached per item id in expandStates. The
 * first bind measures the text and records it as short or folded, later binds replay the cached
 * state, and the 全文/收起 toggle switches between folded and expanded. Row taps, and expanding a
 * folded message, report the position to the ItemClick listener and switch the row to
 * ydMessageIcon. Data is replaced or extended through replaceData and appendData.
 */
package com.wellenia.brother.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.R;
import com.wellenia.brother.bean.WebsiteBean;

import java.util.List;

public class WebSiteAdapter extends RecyclerView.Adapter<WebSiteAdapter.ViewHolder> {

    public List<WebsiteBean.Data.DataList> dataList;
    /**
     * Maps an item id to one of the state constants; an absent id means the text has not been
     * measured yet. Because it is keyed by id rather than position, a state follows its item
     * across appends and replacements.
     */
    public SparseArray<Integer> expandStates;
    public ItemClick itemClickListener;
    public final int stateNone = -1;
    public final int stateShort = 1;//文本未超过2行
    public final int stateFolded = 2;//文本已超过2行，默认折叠
    public final int stateExpanded = 3;//文本已展开
    /**
     * Used only as the line limit when the toggle folds a message; it holds 2, the same limit
     * applied during binding.
     */
    public final int statePartial = 2;
    public Context context;

    public WebSiteAdapter(List<WebsiteBean.Data.DataList> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        this.expandStates = new SparseArray<>();
    }

    public void replaceData(List<WebsiteBean.Data.DataList> data) {

        // Empties the existing list in place instead of swapping the reference, so the list given
        // to the constructor stays the one displayed; that list must therefore be mutable.
        dataList.removeAll(dataList);
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        WebsiteBean.Data.DataList item = dataList.get(position);

        holder.timeView.setText(item.getCreated_at());

        // Status 1 shows ydMessageIcon and status 0 shows wdMessageIcon, compared with equals on
        // the boxed value.
        if (dataList.get(position).getStatus().equals(1)) {
            holder.wdMessageIcon.setVisibility(View.GONE);
            holder.ydMessageIcon.setVisibility(View.VISIBLE);
        } else if (dataList.get(position).getStatus().equals(0)) {

            holder.wdMessageIcon.setVisibility(View.VISIBLE);
            holder.ydMessageIcon.setVisibility(View.GONE);

        }


        //设置折叠或全文
        Integer status = expandStates.get(item.getId(), stateNone);
        // The state is unknown here. The real line count exists only after layout, so the
        // measurement is put off to a pre-draw callback.
        if (status == stateNone) {
            holder.messageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the measurement runs once for this bind, not on every
                    // frame.
                    holder.messageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    final int lineCount = holder.messageView.getLineCount();
                    // Example: a message laid out in 5 lines is cut to 2 lines, shows 全文 and is
                    // stored as folded; one of 2 lines or fewer is stored as short and hides the
                    // toggle.
                    if (lineCount > 2) {
                        //当默认最多显示2行时,maxLines至少应为2
                        holder.messageView.setMaxLines(2);
                        holder.expandOrFoldView.setVisibility(View.VISIBLE);
                        holder.expandOrFoldView.setText("全文");
                        expandStates.put(item.getId(), stateFolded);
                    } else {
                        holder.expandOrFoldView.setVisibility(View.GONE);
                        expandStates.put(item.getId(), stateShort);
                    }
                    // Returning true lets the current drawing pass go ahead rather than cancelling
                    // it.
                    return true;
                }
            });
            //第一次加载时，maxLines应设置默认值以计算出文字的行数，而非实现效果。
            //通过ViewTreeObserver的OnPreDrawListener()获得文字的行数，如果超过默认值，则实现2行默认值的效果
            holder.messageView.setMaxLines(Integer.MAX_VALUE);
            holder.messageView.setText(item.getMail());
        } else {
            //根据已存的值显示展开或折叠状态
            switch (status) {
                case stateShort:
                    holder.expandOrFoldView.setVisibility(View.GONE);
                    break;
                case stateFolded:
                    holder.messageView.setMaxLines(2);
                    holder.expandOrFoldView.setVisibility(View.VISIBLE);
                    holder.expandOrFoldView.setText("全文");
                    break;
                case stateExpanded:
                    holder.messageView.setMaxLines(Integer.MAX_VALUE);
                    holder.expandOrFoldView.setVisibility(View.VISIBLE);
                    holder.expandOrFoldView.setText("收起");
                    break;
            }
            holder.messageView.setText(item.getMail());
        }

        //点击全文或收起时，修改状态
        holder.expandOrFoldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the state again when clicked, not the value from bind time, because
                // earlier clicks may have changed it.
                int status = expandStates.get(item.getId(), stateNone);
                if (status == stateFolded) {

                    // Expanding a folded message is treated like a row tap: the listener gets the
                    // position and the icons switch. Folding back does neither.
                    itemClickListener.onItemClick(position);
                    holder.wdMessageIcon.setVisibility(View.GONE);
                    holder.ydMessageIcon.setVisibility(View.VISIBLE);

                    holder.messageView.setMaxLines(Integer.MAX_VALUE);
                    holder.expandOrFoldView.setText("收起");
                    expandStates.put(item.getId(), stateExpanded);
                } else if (status == stateExpanded) {

                    holder.messageView.setMaxLines(statePartial);
                    holder.expandOrFoldView.setText("全文");
                    expandStates.put(item.getId(), stateFolded);
                }
            }
        });

        // A tap anywhere on the row reports the position and switches the icons directly, without
        // rebinding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                itemClickListener.onItemClick(position);
                holder.wdMessageIcon.setVisibility(View.GONE);
                holder.ydMessageIcon.setVisibility(View.VISIBLE);

            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.website, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public ImageView wdMessageIcon;
        public ImageView ydMessageIcon;
        public TextView messageView;
        public TextView expandOrFoldView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            wdMessageIcon = itemView.findViewById(R.id.iv_wd_message);
            ydMessageIcon = itemView.findViewById(R.id.iv_yd_message);
            messageView = itemView.findViewById(R.id.tv_message);
            expandOrFoldView = itemView.findViewById(R.id.tv_expand_or_fold);
        }
    }

    /**
     * 追加内容
     */
    public void appendData(List<WebsiteBean.Data.DataList> data) {
        // Example: with 10 items and 5 appended, the new items sit at positions 10 to 14. The
        // notification covers start 10 and count 5, so existing rows are not rebound.
        int position = dataList.size();  //添加前的总数
        dataList.addAll(position, data);  //添加到总的数据中
        notifyItemRangeInserted(position, data.size());  //通知有新插入的数据
    }


    public void setItemClickListener(ItemClick listener) {
        itemClickListener = listener;
    }

    /**
     * Receives only the adapter position. It is called from the click handlers without a null
     * check, so it has to be set before rows can be tapped.
     */
    public interface ItemClick {
        void onItemClick(int position);
    }
}
