/*
 * Shows the user's transaction list with two filters, category and year-month, that are passed to
 * a SingleListFragment hosted in the frame layout. doOnCreate builds a month picker and a category
 * bottom sheet, sets both labels to their defaults (all categories and the current month), then
 * attaches the fragment. The picker and sheet callbacks call mFragment. They can only fire after a
 * tap on rl_type or rl_time, and by then doOnCreate has assigned the fragment.
 */
package com.zalletec.ylm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.zalletec.ylm.R;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.fragment.SingleListFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * 交易记录
 */
public class TransactionRecordActivity extends BaseActivity {

    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.rl_type)
    RelativeLayout rlType;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    /**
     * Category sheet whose item position is passed to the fragment as the API type, so the order
     * of the added items is part of the contract: position 0 is all categories, followed by the
     * other two in added order.
     */
    private QMUIBottomSheet mBottomSheet;
    /**
     * Month picker that shows only year and month wheels, limited to the range from the user's
     * registration time to now.
     */
    private TimePickerView timePickerView;
    /**
     * Assigned at the end of doOnCreate, after the picker and sheet that call it are built.
     */
    private SingleListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_transation_record);
    }

    @Override
    public void doOnCreate() {
        topBar.setTitle("交易记录");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(view -> {
            finish();
        });
        //时间选择器范围
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // setTimeInMillis treats the registration time as epoch milliseconds, so the earliest
        // selectable month is the month the user registered.
        startDate.setTimeInMillis(GlobalManager.getInstance().getYHBUser().getUser().getRegisterTime());
        // The boolean array enables only the first two wheels (year, month), and the picker opens
        // on the current month because setDate uses endDate.
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Date.getMonth is zero-based, so months 0 to 8 get a leading zero: getMonth() 2
                // gives "03", 11 gives "12". getYear counts from 1900, so 124 becomes 2024.
                String month = date.getMonth() < 9 ? "0" + (date.getMonth() + 1) : (date.getMonth() + 1) + "";
                tvTime.setText((date.getYear() + 1900) + "-" + month);
                // The fragment filter omits the dash, for example "202403", while the label shows
                // "2024-03".
                mFragment.setFilter((date.getYear() + 1900) + month);
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确认")
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .build();
        // Each item's tag equals its text, so the click handler can show the tag directly as the
        // label.
        mBottomSheet = new QMUIBottomSheet.BottomListSheetBuilder(this, true)
                .addItem("全部类别", "全部类别")
                .addItem("快收", "快收")
                .addItem("闪付", "闪付")
                .setCheckedIndex(0)
                .setTitle("请选择类别")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        tvType.setText(tag);
                        // The position (0, 1 or 2) is passed to the fragment as the API type, and
                        // the sheet is then closed by hand.
                        mFragment.setAPIType(position);
                        dialog.dismiss();
                    }
                })
                .build();
        // Same zero-padding as the picker callback, applied to the current month with
        // Calendar.MONTH also zero-based, so the initial label matches the picker's default date.
        String month = endDate.get(Calendar.MONTH) < 9 ? "0" + (endDate.get(Calendar.MONTH) + 1) : (endDate.get(Calendar.MONTH) + 1) + "";
        tvTime.setText(endDate.get(Calendar.YEAR) + "-" + month);
        tvType.setText("全部类别");

        // replace puts the fragment into the frame. It starts with no filter set, and the labels
        // set just above show the matching defaults.
        mFragment = new SingleListFragment(SingleListFragment.TYPE_TRANSACTION_RECORD, this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mFragment).commit();
    }

    /**
     * Taps on the two filter rows open their selector. Nothing is applied until the user confirms
     * a choice.
     */
    @OnClick({R.id.rl_type, R.id.rl_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_type:
                mBottomSheet.show();
                break;
            case R.id.rl_time:
                timePickerView.show();
                break;
        }
    }
}
