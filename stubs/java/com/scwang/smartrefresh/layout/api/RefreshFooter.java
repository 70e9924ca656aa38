/*
 * SmartRefreshLayout 1.x 的替代: 1.x 的底部接口, 即 2.x 的 RefreshFooter。
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends com.scwang.smart.refresh.layout.api.RefreshFooter {
}
