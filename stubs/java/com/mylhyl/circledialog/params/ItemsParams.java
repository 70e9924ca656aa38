/*
 * CircleDialog 的替代: 列表项参数。
 */
package com.mylhyl.circledialog.params;

public class ItemsParams {
    /** 列表项文字颜色。 */
    public int textColor = 0xFF007AFF;
    /** 列表项文字大小 (sp)。 */
    public int textSize = 16;
}
