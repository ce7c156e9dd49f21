// Stand-in for Android-PickerView's OptionsPickerView (not served): one to three linked option columns.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Arrays;
import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private List<?> options1;
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;
    private final int[] selected = new int[3];
    private NumberPicker[] columns;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    /**
     * options2.get(i) belongs to options1 item i, options3.get(i).get(j) to options2 item j of it. A null list
     * leaves its column out. The lists are read when the picker shows.
     */
    public void setPicker(List<?> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    @Override
    void addColumns(LinearLayout row) {
        columns = new NumberPicker[options2 == null ? 1 : options3 == null ? 2 : 3];
        for (int i = 0; i < columns.length; i++) {
            final int next = i + 1;
            columns[i] = addColumn(row);
            // A change in one column starts the columns after it from their first item.
            columns[i].setOnValueChangedListener((picker, oldVal, newVal) -> update(next, new int[3]));
        }
        update(0, selected);
    }

    private void update(int from, int[] indexes) {
        for (int i = from; i < columns.length; i++) {
            List<?> items = i == 0 ? options1 : i == 1 ? options2.get(columns[0].getValue())
                    : options3.get(columns[0].getValue()).get(columns[1].getValue());
            fill(columns[i], texts(items), indexes[i]);
        }
    }

    /**
     * An empty list still shows one blank row; the pick then reports index 0.
     */
    private static String[] texts(List<?> items) {
        String[] texts = new String[Math.max(1, items.size())];
        Arrays.fill(texts, "");
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }

    @Override
    void onSubmit() {
        for (int i = 0; i < columns.length; i++) {
            selected[i] = columns[i].getValue();
        }
        mPickerOptions.optionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2], null);
    }
}
