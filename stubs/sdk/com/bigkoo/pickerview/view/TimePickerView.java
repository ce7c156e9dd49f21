// Stand-in for Android-PickerView's TimePickerView (not served): a column per field that setType turns on.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] columns = new NumberPicker[FIELDS.length];
    private final int[] lows = new int[FIELDS.length];
    private Calendar picked;

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    @Override
    void addColumns(LinearLayout row) {
        picked = (Calendar) mPickerOptions.date.clone();
        for (int i = 0; i < FIELDS.length; i++) {
            if (!mPickerOptions.type[i]) {
                columns[i] = null;
                continue;
            }
            final int field = i;
            columns[i] = addColumn(row);
            columns[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                set(field, lows[field] + newVal);
                update(field + 1);
            });
        }
        update(0);
    }

    /**
     * Refills the columns from `from` on. A column's range narrows to the start or end date while the
     * fields before it equal theirs; the picked value is kept inside it.
     */
    private void update(int from) {
        for (int i = from; i < FIELDS.length; i++) {
            int low = atEdge(mPickerOptions.startDate, i) ? mPickerOptions.startDate.get(FIELDS[i])
                    : i == 0 ? 1900 : picked.getActualMinimum(FIELDS[i]);
            int high = atEdge(mPickerOptions.endDate, i) ? mPickerOptions.endDate.get(FIELDS[i])
                    : i == 0 ? 2100 : picked.getActualMaximum(FIELDS[i]);
            set(i, Math.max(low, Math.min(high, picked.get(FIELDS[i]))));
            lows[i] = low;
            if (columns[i] == null) continue;
            String[] texts = new String[high - low + 1];
            for (int v = low; v <= high; v++) {
                texts[v - low] = (FIELDS[i] == Calendar.MONTH ? v + 1 : v) + mPickerOptions.labels[i];
            }
            fill(columns[i], texts, picked.get(FIELDS[i]) - low);
        }
    }

    private boolean atEdge(Calendar edge, int index) {
        if (edge == null) return false;
        for (int i = 0; i < index; i++) {
            if (picked.get(FIELDS[i]) != edge.get(FIELDS[i])) return false;
        }
        return true;
    }

    /**
     * Sets a field without rolling the month over: the day is kept within the new month.
     */
    private void set(int index, int value) {
        int day = picked.get(Calendar.DAY_OF_MONTH);
        picked.set(Calendar.DAY_OF_MONTH, 1);
        picked.set(FIELDS[index], value);
        picked.set(Calendar.DAY_OF_MONTH, Math.min(FIELDS[index] == Calendar.DAY_OF_MONTH ? value : day,
                picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /**
     * The next show opens on this pick, as the wheels stay where they were.
     */
    @Override
    void onSubmit() {
        mPickerOptions.date = picked;
        mPickerOptions.timeSelectListener.onTimeSelect(picked.getTime(), null);
    }
}
