/*
 * SmartRefreshLayout 1.x 的替代 (1.x 不在仓库中): 1.x 的接口名, 交给仓库里的 SmartRefreshLayout 2.x 去做。
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
