/*
 * Android-PickerView (com.contrarywind) 的替代: 选择器条目, 给出显示在滚轮上的文字。
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
