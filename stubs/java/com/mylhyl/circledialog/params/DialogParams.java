/*
 * CircleDialog 的替代: 对话框整体参数。
 */
package com.mylhyl.circledialog.params;

import android.view.Gravity;

public class DialogParams {
    /** 对话框在屏幕上的位置, 如 Gravity.CENTER、Gravity.BOTTOM。 */
    public int gravity = Gravity.CENTER;
    /** 宽度占屏幕宽度的比例。 */
    public float width = 0.8f;
    /** 圆角半径 (dp)。 */
    public int radius = 8;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
}
