/*
 * SmartRefreshLayout 1.x 的替代: 上拉加载更多监听, 回调里给出 1.x 的 RefreshLayout。
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
