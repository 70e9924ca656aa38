/*
 * Android-PickerView 的替代: 条件选择器, 一到三级联动, 每级一个系统 NumberPicker 滚轮。
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private NumberPicker wheel1, wheel2, wheel3;

    public OptionsPickerView(Context context, String title, int textColorCenter, int contentTextSize,
                             OnOptionsSelectListener listener) {
        super(context, title);
        this.textColorCenter = textColorCenter;
        this.contentTextSize = contentTextSize;
        this.listener = listener;
    }

    /** 一级选择。 */
    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    /** 三级联动选择: 第二、三级随上一级的选中项而变。 */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items == null ? Collections.emptyList() : options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheelsRow.removeAllViews();
        wheel1 = addWheel();
        wheel2 = options2Items == null ? null : addWheel();
        wheel3 = options3Items == null ? null : addWheel();
        setWheelTexts(wheel1, texts(this.options1Items));
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> refreshLevel2());
        if (wheel2 != null) wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> refreshLevel3());
        refreshLevel2();
    }

    private void refreshLevel2() {
        if (wheel2 == null) return;
        setWheelTexts(wheel2, texts(at(options2Items, wheel1.getValue())));
        refreshLevel3();
    }

    private void refreshLevel3() {
        if (wheel3 == null) return;
        List<List<T>> cities = at(options3Items, wheel1.getValue());
        setWheelTexts(wheel3, texts(at(cities, wheel2.getValue())));
    }

    @Override
    protected void onSubmit(View submitButton) {
        if (listener == null || wheel1 == null) return;
        listener.onOptionsSelect(wheel1.getValue(),
                wheel2 == null ? 0 : wheel2.getValue(),
                wheel3 == null ? 0 : wheel3.getValue(), submitButton);
    }

    private static <E> List<E> at(List<List<E>> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size() || lists.get(index) == null) {
            return Collections.emptyList();
        }
        return lists.get(index);
    }

    private static String[] texts(List<?> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }
}
