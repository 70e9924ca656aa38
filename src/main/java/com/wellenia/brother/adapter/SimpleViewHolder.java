/*
 * Base row holder that records the item and position it currently shows and forwards row taps to
 * its SimpleRecyclerAdapter. Each bind refreshes the shared click and long-click handler objects
 * before calling the subclass's onBind. Those handler objects are created once per holder and
 * reused across recycling. A holder built without an adapter gets no handlers, and its taps do
 * nothing.
 */
package com.wellenia.brother.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SimpleViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * itemView
     */
    public View itemView;


    /**
     * 点击事件
     */
    public ItemViewClickListener clickListener;
    public OnItemLongClickListener longClickListener;
    /**
     * Null when the holder was built without an adapter, and in that case no click handlers are
     * attached either.
     */
    public SimpleRecyclerAdapter<T> adapter;


    public SimpleViewHolder(View itemView) {
        this(itemView, null);
    }

    public SimpleViewHolder(View itemView, @Nullable SimpleRecyclerAdapter<T> adapter) {
        super(itemView);
        this.itemView = itemView;
        // Listeners are attached only when an adapter can receive the events, since the handlers
        // call adapter methods.
        if (adapter != null) {
            clickListener = new ItemViewClickListener();
            itemView.setOnClickListener(clickListener);
            longClickListener = new OnItemLongClickListener();
            itemView.setOnLongClickListener(longClickListener);
            this.adapter = adapter;
        }
    }

    public Context getContext() {
        return itemView.getContext();
    }


    public final void bind(T item, int position) {
        // Recycling reuses the same handler objects for new rows, so each bind overwrites their
        // item and position. Otherwise a tap would report the row's previous entry.
        if (clickListener != null) {
            clickListener.item = item;
            clickListener.position = position;
        }
        if (longClickListener != null) {
            longClickListener.item = item;
            longClickListener.position = position;
        }
        onBind(item);
    }

    public final void bind(T item, int position, List<Object> payloads) {
        if (clickListener != null) {
            clickListener.item = item;
            clickListener.position = position;
        }
        if (longClickListener != null) {
            longClickListener.item = item;
            longClickListener.position = position;
        }
        // Payload binds update the handlers the same way before calling the partial onBind.
        onBind(item, payloads);
    }


    // -------------- 用于子类继承

    public void onBind(T item) {

    }

    /**
     * Empty by default, so a subclass that overrides only onBind(item) does nothing on payload
     * updates.
     */
    public void onBind(T item, List<Object> payloads) {

    }


    /**
     * Stores the row's current item and position, which bind sets, and reports them to the adapter
     * on each tap.
     */
    private class ItemViewClickListener implements View.OnClickListener {
        public T item;
        public int position;

        @Override
        public void onClick(View v) {
            adapter.dispatchClick(item, position);
        }
    }


    private class OnItemLongClickListener implements View.OnLongClickListener {
        public T item;
        public int position;

        @Override
        public boolean onLongClick(View v) {
            adapter.dispatchLongClick(item,position);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

}
