/*
 * Fills three view fields of an IncomeMonthView by id lookup and clears them again on unbind. Each
 * lookup under the source view fails if the id is missing or the view has another type, and unbind
 * may run only once.
 */
package com.zalletec.ylm.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalletec.ylm.R;

public class IncomeMonthView_ViewBinding implements Unbinder {
    private IncomeMonthView target;

    public IncomeMonthView_ViewBinding(IncomeMonthView target) {
        // The view itself is the root searched for the ids.
        this(target, target);
    }

    public IncomeMonthView_ViewBinding(IncomeMonthView target, View source) {
        this.target = target;

        target.ivProcess = Utils.findRequiredViewAsType(source, R.id.iv_process, "field 'ivProcess'", ImageView.class);
        target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    }

    @Override
    public void unbind() {
        IncomeMonthView target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivProcess = null;
        target.tvMonth = null;
        target.tvIncome = null;
    }
}
