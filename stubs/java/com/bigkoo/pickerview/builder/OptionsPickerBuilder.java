/*
 * Android-PickerView 的替代: 条件选择器的构建器。
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String titleText = "";
    private int dividerColor = 0xFFD5D5D5;
    private int textColorCenter = Color.BLACK;
    private int contentTextSize = 18;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        this.titleText = text;
        return this;
    }

    /** 记下分割线颜色; 系统 NumberPicker 没有公开的分割线颜色接口, 画面上不变。 */
    public OptionsPickerBuilder setDividerColor(int color) {
        this.dividerColor = color;
        return this;
    }

    /** 滚轮文字颜色。 */
    public OptionsPickerBuilder setTextColorCenter(int color) {
        // NumberPicker applies this color to every visible item, whereas Android-PickerView uses
        // it only for the centered item.
        this.textColorCenter = color;
        return this;
    }

    /** 滚轮文字大小 (sp)。 */
    public OptionsPickerBuilder setContentTextSize(int size) {
        this.contentTextSize = size;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, titleText, textColorCenter, contentTextSize, listener);
    }
}
