/*
 * CircleDialog 的替代: 自定义内容布局填充后回调, 用来找控件、设监听。
 */
package com.mylhyl.circledialog.view.listener;

import com.mylhyl.circledialog.ViewHolder;

public interface OnCreateBodyViewListener {
    void onCreateBodyView(ViewHolder viewHolder);
}
