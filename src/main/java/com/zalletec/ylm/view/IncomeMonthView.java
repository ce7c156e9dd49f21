/*
 * Shows one month's income as a month label, a yuan amount and a bar whose width is a fraction of
 * the screen width less 32dp. Tapping it opens MonthIncomeActivity with a month key built from the
 * year and month labels. When the host is MyIncomeActivity, that activity's end year and end month
 * are passed along too.
 */
package com.zalletec.ylm.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.income.MonthIncomeActivity;
import com.zalletec.ylm.activity.income.MyIncomeActivity;

public class IncomeMonthView extends RelativeLayout {
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.iv_process)
    ImageView ivProcess;

    private String mYear;
    private String mMonth;
    private String mMoney;
    /**
     * Fraction of the available width given to the bar: 1.0 fills it and 0.5 fills half.
     */
    private double mProcess;


    public IncomeMonthView(Context context, String year, String month, String money, double process) {
        super(context);
        mYear = year;
        mMonth = month;
        mMoney = money;
        mProcess = process;
        initView();
    }

    public IncomeMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IncomeMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IncomeMonthView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView(){
        View view = inflate(getContext(), R.layout.item_income_month,this);
        ButterKnife.bind(view);
        tvMonth.setText(mMonth);
        tvIncome.setText("￥" + mMoney);
        // The bar's full width is the app screen width minus 32dp; for example, 1080px at density
        // 3 gives 1080 - 96 = 984px, and a process of 0.25 gives a bar (int)246.0 = 246px wide.
        int fullWith = ScreenUtils.getAppScreenWidth() - QMUIDisplayHelper.dp2px(getContext(), 32);
        Logger.d(fullWith);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivProcess.getLayoutParams();
        layoutParams.width = (int) (fullWith * mProcess);
        ivProcess.setLayoutParams(layoutParams);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MonthIncomeActivity.class);
                // The key is the year text followed by the month text, with every "年" and "月"
                // character removed.
                intent.putExtra("MONTH", (mYear + mMonth).replace("年", "").replace("月", ""));

                // Outside MyIncomeActivity the end-year and end-month extras are not added at all.
                if (getContext() instanceof MyIncomeActivity) {
                    intent.putExtra("KEY_END_YEAR", ((MyIncomeActivity) getContext()).endYear);
                    intent.putExtra("KEY_END_MONTH", ((MyIncomeActivity) getContext()).endMonth);
                }

                getContext().startActivity(intent);
            }
        });
    }

}
