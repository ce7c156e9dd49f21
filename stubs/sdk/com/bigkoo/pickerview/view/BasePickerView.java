// Stand-in for Android-PickerView's BasePickerView (not served): a dialog of NumberPicker columns with cancel and submit.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;

    BasePickerView(PickerOptions options) {
        mPickerOptions = options;
    }

    public void setTitleText(String text) {
        mPickerOptions.title = text;
    }

    /**
     * Adds the columns for the current data, each time the picker shows.
     */
    abstract void addColumns(LinearLayout row);

    /**
     * Reads the columns and reports the pick to the listener.
     */
    abstract void onSubmit();

    /**
     * Unlike the library, which attaches the picker at the bottom of the activity's window unless
     * dialog mode is on, this always opens an AlertDialog.
     */
    public void show() {
        TextView title = new TextView(mPickerOptions.context);
        title.setText(mPickerOptions.title);
        title.setTextSize(mPickerOptions.titleSize);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 30, 0, 30);
        LinearLayout row = new LinearLayout(mPickerOptions.context);
        addColumns(row);
        AlertDialog dialog = new AlertDialog.Builder(mPickerOptions.context)
                .setCustomTitle(title)
                .setView(row)
                .setNegativeButton(mPickerOptions.cancelText, null)
                .setPositiveButton(mPickerOptions.submitText, (d, which) -> onSubmit())
                .create();
        dialog.setCanceledOnTouchOutside(mPickerOptions.outSideCancelable);
        dialog.show();
    }

    NumberPicker addColumn(LinearLayout row) {
        NumberPicker picker = new NumberPicker(mPickerOptions.context);
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    void fill(NumberPicker picker, String[] texts, int index) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(index);
        picker.setWrapSelectorWheel(mPickerOptions.cyclic);
    }
}
