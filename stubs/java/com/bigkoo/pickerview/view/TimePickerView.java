/*
 * Android-PickerView 的替代: 时间选择器, 年/月/日/时/分/秒各一个系统 NumberPicker 滚轮
 * (按 setType 显示其中几列), 限定在起止时间之内。
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final Calendar start, end, current;
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(Context context, boolean[] type, Calendar start, Calendar end, Calendar date,
                          OnTimeSelectListener listener) {
        super(context, "");
        this.listener = listener;
        // With no start or end given, this stub allows 100 years on either side of the present,
        // while the library defaults to the years 1900 through 2100.
        this.start = start != null ? (Calendar) start.clone() : yearsFromNow(-100);
        this.end = end != null ? (Calendar) end.clone() : yearsFromNow(100);
        this.current = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        clampCurrent();
        boolean[] shown = type != null && type.length == 6 ? type : new boolean[]{true, true, true, false, false, false};
        for (int i = 0; i < 6; i++) {
            if (!shown[i]) continue;
            final int level = i;
            wheels[i] = addWheel();
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                setField(FIELDS[level], FIELDS[level] == Calendar.MONTH ? newVal - 1 : newVal);
                clampCurrent();
                refreshWheels();
            });
        }
        refreshWheels();
    }

    private static Calendar yearsFromNow(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        return calendar;
    }

    /** 改年或月时保留日, 但不超过新月份的天数 (如 3 月 31 日改到 2 月得 2 月 28/29 日)。 */
    private void setField(int field, int value) {
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(field, value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(field, value);
        }
    }

    private void clampCurrent() {
        if (current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
    }

    /** 每列的可选范围取决于前面各列是否已到起止时间的边界。 */
    private void refreshWheels() {
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            int min = atStart ? start.get(field) + offset : current.getActualMinimum(field) + offset;
            int max = atEnd ? end.get(field) + offset : current.getActualMaximum(field) + offset;
            int value = current.get(field) + offset;
            atStart &= value == start.get(field) + offset;
            atEnd &= value == end.get(field) + offset;
            NumberPicker wheel = wheels[i];
            if (wheel == null) continue;
            String[] texts = new String[max - min + 1];
            for (int k = 0; k < texts.length; k++) texts[k] = (min + k) + LABELS[i];
            wheel.setDisplayedValues(null);
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setDisplayedValues(texts);
            wheel.setValue(value);
        }
    }

    @Override
    protected void onSubmit(View submitButton) {
        if (listener != null) listener.onTimeSelect(current.getTime(), submitButton);
    }
}
