/*
 * ConvenientBanner 的替代: 翻页监听 (页面由横向 RecyclerView 承载, 故滚动回调带 RecyclerView)。
 */
package com.bigkoo.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnPageChangeListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageSelected(int index);
}
