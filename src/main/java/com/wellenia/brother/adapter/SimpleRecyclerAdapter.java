/*
 * Base adapter for a list of items of type T that delegates all row drawing to SimpleViewHolder
 * subclasses. Binding passes the item and its position to the holder. The holder's own click
 * handlers call dispatchClick or dispatchLongClick, which reach the listeners registered here.
 * Subclasses only have to create holders, and optionally report view types.
 */
package com.wellenia.brother.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<SimpleViewHolder<T>> {
    public List<T> items;

    public OnItemClickListener<T> onItemClickListener;
    public OnItemLongClickListener<T> onItemLongClickListener;
    /**
     * Called by a SimpleViewHolder's click handler. With no listener set, the click is ignored.
     */
    public void dispatchClick(T item, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(item, position);
        }
    }

    public void dispatchLongClick(T item, int position) {
        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemLongClick(item, position);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(T item, int position);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }


    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Stores the reference only and sends no change notification, so the caller has to notify
     * RecyclerView afterwards.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder<T> holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder<T> holder, int position, List<Object> payloads) {
        // RecyclerView passes an empty payload list for a full rebind, which goes to onBind(item).
        // Partial updates go to the payload-aware onBind.
        if (payloads.isEmpty()) {
            holder.bind(items.get(position), position);
        } else {
            holder.bind(items.get(position), position, payloads);
        }
    }


}
