/*
 * CircleDialog 的替代: 在显示前修改对话框整体参数 (如 gravity)。
 */
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.DialogParams;

public interface ConfigDialog {
    void onConfig(DialogParams params);
}
