package com.zalletec.ylm.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a money field to at most maxIntegerDigits digits before the point and maxDecimalDigits
 * after it: "." becomes "0.", "007" becomes "7", a second point and extra digits are dropped.
 */
public class DecimalInputTextWatcher implements TextWatcher {
    private final EditText mEditText;
    private final int mMaxIntegerDigits;
    private final int mMaxDecimalDigits;

    public DecimalInputTextWatcher(EditText editText, int maxIntegerDigits, int maxDecimalDigits) {
        mEditText = editText;
        mMaxIntegerDigits = maxIntegerDigits;
        mMaxDecimalDigits = maxDecimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int point = text.indexOf('.');
        String integer = point < 0 ? text : text.substring(0, point);
        String decimal = point < 0 ? null : text.substring(point + 1).replace(".", "");
        while (integer.length() > 1 && integer.startsWith("0")) {
            integer = integer.substring(1);
        }
        if (integer.length() > mMaxIntegerDigits) {
            integer = integer.substring(0, mMaxIntegerDigits);
        }
        if (decimal != null && decimal.length() > mMaxDecimalDigits) {
            decimal = decimal.substring(0, mMaxDecimalDigits);
        }
        String limited = decimal == null ? integer : (integer.isEmpty() ? "0" : integer) + "." + decimal;
        if (!limited.equals(text)) {
            // The replace calls this watcher again, which then finds nothing to change.
            s.replace(0, s.length(), limited);
            mEditText.setSelection(mEditText.length());
        }
    }
}
