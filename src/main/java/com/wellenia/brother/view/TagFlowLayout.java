/*
 * Flow layout whose children come from a TagAdapter. setAdapter registers this view for data
 * changes, and each change rebuilds every tag view and wires its click and long-click to the
 * current listeners.
 */
package com.wellenia.brother.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签流式布局: 由 TagAdapter 提供标签, 点击和长按交给监听
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public TagAdapter tagAdapter;
    public OnTagClickListener onTagClickListener;
    public OnLongClickListener onLongClickListener;
    /**
     * 是否限制显示行数
     */
    public boolean limit;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnLongClickListener {
        void onLongClick(View view, int position);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
    }

    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        // The adapter is used at once, so it must not be null.
        tagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    @Override
    public void onDataChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Existing tags are dropped and rebuilt in full, so per-view state on old tags is lost.
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            // Each lambda captures its own position, so taps report the right index.
            final int position = i;
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            tagView.setOnClickListener(v -> {
                // The listener is read when the tap happens, so setting it after setAdapter still
                // works.
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
            tagView.setOnLongClickListener(v -> {
                if (onLongClickListener != null) {
                    onLongClickListener.onLongClick(v, position);
                    // Returning true only with a listener means that, without one, the long press
                    // is left unconsumed.
                    return true;
                }
                return false;
            });
            addView(tagView);
        }
    }
}
