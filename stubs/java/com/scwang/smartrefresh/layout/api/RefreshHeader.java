/*
 * SmartRefreshLayout 1.x 的替代: 1.x 的头部接口, 即 2.x 的 RefreshHeader。
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
