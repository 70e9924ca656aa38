/*
 * Android-PickerView 的替代: 时间选择器点“确定”时回调选中的时间。
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
