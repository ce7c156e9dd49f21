// Stand-in for Android-PickerView's PickerOptions (not served): what the builders set and the pickers read.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public String title = "", cancelText = "取消", submitText = "确定";
    public int titleSize = 18;
    public boolean outSideCancelable = true, cyclic;
    // Year, month, day, hour, minute, second: which columns show, and the text after each value.
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar date = Calendar.getInstance(), startDate, endDate;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
