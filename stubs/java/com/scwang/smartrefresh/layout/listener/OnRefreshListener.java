/*
 * SmartRefreshLayout 1.x 的替代: 下拉刷新监听, 回调里给出 1.x 的 RefreshLayout。
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
