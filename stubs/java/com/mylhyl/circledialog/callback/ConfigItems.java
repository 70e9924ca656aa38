/*
 * CircleDialog 的替代: 在显示前修改列表项参数 (如文字颜色)。
 */
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ItemsParams;

public interface ConfigItems {
    void onConfig(ItemsParams params);
}
