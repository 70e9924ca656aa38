/*
 * BaseRecyclerViewAdapterHelper 2.x 的替代: 多类型列表项, 报告自己的条目类型。
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
