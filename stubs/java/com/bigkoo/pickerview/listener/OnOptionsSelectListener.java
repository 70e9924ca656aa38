/*
 * Android-PickerView 的替代: 条件选择器点“确定”时回调各级选中的下标。
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
