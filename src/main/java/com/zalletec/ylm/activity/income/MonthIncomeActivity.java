/*
 * Shows a team's income summary for one month and lets the user pick another month. doOnCreate
 * checks the three Intent extras, turns the incoming month into the "YYYY-MM" text held in
 * mSelectTime, builds a year-month picker and loads that first month; every pick rewrites
 * mSelectTime and reloads. getMonthDetail chains two requests, first for a data URL and then for
 * the JSON it points to, and hands the parsed bean or null to updateView. The last successfully
 * loaded bean is kept so the detail link can pass it on to IncomeDetailActivity.
 */
package com.zalletec.ylm.activity.income;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.bean.IncomeMonthBean;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;

import java.util.Calendar;
import java.util.Date;

import javax.annotation.Nullable;

import org.json.JSONObject;

public class MonthIncomeActivity extends BaseActivity {

    /**
     * Extra holding the initial month as text, with the year in the first four characters and the
     * month in the rest, such as "YYYYMM".
     */
    public static final String KEY_MONTH = "MONTH";
    /**
     * Extras giving the year and 1-based month that the picker uses as its earliest selectable
     * month; 0, the default when absent, closes the screen.
     */
    public static final String KEY_END_YEAR = "KEY_END_YEAR";
    public static final String KEY_END_MONTH = "KEY_END_MONTH";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_now_month)
    TextView tvNowMonth;
    @BindView(R.id.tv_all_income)
    TextView tvAllIncome;
    @BindView(R.id.tv_vip_sum)
    TextView tvVipSum;
    @BindView(R.id.tv_new_vip_sum)
    TextView tvNewVipSum;
    @BindView(R.id.tv_online_1)
    TextView tvOnline1;
    @BindView(R.id.iv_online_question)
    ImageView ivOnlineQuestion;
    @BindView(R.id.tv_online_sum)
    TextView tvOnlineSum;
    @BindView(R.id.tv_online_direct_sum)
    TextView tvOnlineDirectSum;
    @BindView(R.id.tv_online_no_direct_sum)
    TextView tvOnlineNoDirectSum;
    @BindView(R.id.tv_offline_1)
    TextView tvOffline1;
    @BindView(R.id.iv_offline_question)
    ImageView ivOfflineQuestion;
    @BindView(R.id.tv_offline_sum)
    TextView tvOfflineSum;
    @BindView(R.id.tv_offline_direct_sum)
    TextView tvOfflineDirectSum;
    @BindView(R.id.tv_offline_no_direct_sum)
    TextView tvOfflineNoDirectSum;
    @BindView(R.id.tv_cps_1)
    TextView tvCps1;
    @BindView(R.id.tv_cps_sum)
    TextView tvCpsSum;
    @BindView(R.id.tv_cps_direct_sum)
    TextView tvCpsDirectSum;
    @BindView(R.id.tv_cps_no_direct_sum)
    TextView tvCpsNoDirectSum;
    @BindView(R.id.tv_income_detail)
    TextView tvIncomeDetail;

    /**
     * Built once in doOnCreate and only shown when the month label is tapped.
     */
    private TimePickerView timePickerView;
    /**
     * Bean from the latest successful load. It is cleared at the start of every request, so it
     * stays null while loading or after a failure.
     */
    private IncomeMonthBean mIncomeMonthBean;
    int endYear;
    int endMonth;
    /**
     * Selected month as "YYYY-MM"; shown in the month label and, with the dash removed, used in
     * the request path.
     */
    String mSelectTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_month_income);
    }

    @Override
    public void doOnCreate() {
        BarUtils.setStatusBarColor(this, Color.BLACK);
        BarUtils.setStatusBarLightMode(this, false);

        endYear = getIntent().getIntExtra(KEY_END_YEAR, 0);
        endMonth = getIntent().getIntExtra(KEY_END_MONTH, 0);
        String nowData = getIntent().getStringExtra(KEY_MONTH);
        // getIntExtra yields 0 for a missing extra and getStringExtra yields null, so any missing
        // value ends the screen before the picker or the request is set up.
        if (endYear == 0 || endMonth == 0 || TextUtils.isEmpty(nowData)) {
            finish();
            return;
        }
        // Inserts a dash after the first four characters, so "YYYYMM" becomes "YYYY-MM".
        mSelectTime = nowData.substring(0, 4) + "-" + nowData.substring(4);
        tvNowMonth.setText(mSelectTime);

        // startDate takes the given year and month but keeps today's day and time. endDate stays
        // at now, so the picker ranges from that month up to the current one.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        startDate.set(Calendar.YEAR, endYear);
        // Calendar months are 0-based, hence endMonth - 1: an endMonth of 1 selects January.
        startDate.set(Calendar.MONTH, endMonth - 1);

        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Date.getMonth is 0-based and getYear counts from 1900. Months 0 to 8 get a
                // leading zero, so getMonth() 8 gives "-09" while 9 gives "-10", which keeps the
                // two-digit form used in the request path.
                if (date.getMonth() < 9) {
                    mSelectTime = (date.getYear() + 1900) + "-0" + (date.getMonth() + 1);
                } else {
                    mSelectTime = (date.getYear() + 1900) + "-" + (date.getMonth() + 1);
                }
                tvNowMonth.setText(mSelectTime);
                getMonthDetail();
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确认")
                .setTitleSize(20)
                .setTitleText("选择时间")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setDate(startDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .build();
        // Loads the month passed in, before any user pick.
        getMonthDetail();
    }

    @OnClick({R.id.iv_back, R.id.tv_income_detail, R.id.iv_online_question, R.id.iv_offline_question, R.id.tv_now_month})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_now_month:
                timePickerView.show();
                break;
            case R.id.iv_online_question:
            // Both help icons show the same message dialog, which its single button dismisses.
            case R.id.iv_offline_question:
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage("该交易额为您团队的总交易额，不包含皇冠VIP交易额。")
                        .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .create(R.style.DialogTheme2).show();
                break;
            case R.id.tv_income_detail:
                // mIncomeMonthBean is null while a request is in flight or after a failed load, so
                // the detail screen only opens with data that actually arrived.
                if (mIncomeMonthBean != null) {
                    Intent intent = new Intent(this, IncomeDetailActivity.class);
                    intent.putExtra(IncomeDetailActivity.BUNDLE_KEY_BEAN, mIncomeMonthBean);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort("无当月详情");
                }
                break;
        }
    }

    /**
     * 查询月度收益详情
     */
    private void getMonthDetail() {
        // Clearing first means the previous month's bean cannot be forwarded to the detail screen
        // while this request is pending or if it fails.
        mIncomeMonthBean = null;
        // The path is built from mSelectTime without its dash: "YYYY-MM" gives
        // income/YYYYMM/detail.
        NetworkUtil.get("income/" +  mSelectTime.replace("-", "") + "/detail", true, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                Logger.d(data);
                // The first response does not carry the figures. Its data object holds, under this
                // key, a URL whose body is the month's JSON, fetched next as plain text.
                String url = data.optString("fuckingValue");
                NetworkUtil.getAsString(url, new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        Logger.d(response);
                        // The body is parsed straight into IncomeMonthBean with Gson, and
                        // updateView then both stores and displays it.
                        IncomeMonthBean bean = GsonUtils.fromJson(response, IncomeMonthBean.class);
                        updateView(bean);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failure at either step reaches updateView with null, so the previous
                        // month's figures are overwritten rather than left on screen.
                        ToastUtils.showShort("获取详情错误，" + anError.getErrorDetail());
                        updateView(null);
                    }
                });
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {
                Logger.d(anError == null ? response : anError.getErrorDetail());
                ToastUtils.showShort("获取详情错误，" + message);
                updateView(null);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Null stands for a failed load. The views are then filled from a freshly constructed
     * IncomeMonthBean and mIncomeMonthBean stays null, so the detail link shows its no-details
     * toast.
     */
    private void updateView(@Nullable  IncomeMonthBean bean) {
        if (bean == null) {
            ToastUtils.showShort("获取当月详情失败");
            bean = new IncomeMonthBean();
        } else {
            mIncomeMonthBean = bean;
        }
        // The headline total sums the four category incomes. The online and offline rows below
        // instead add their direct and indirect amounts, e.g. 30 direct plus 20 indirect shows as
        // 50 with the yuan suffix.
        double totalIncome = bean.getOnlineIncome() + bean.getOfflineIncome() + bean.getCpsIncome() + bean.getActivateIncome();
        tvAllIncome.setText(UIUtils.getMoneyFormat(totalIncome));
        tvVipSum.setText(bean.getInviteCount() + "");
        tvNewVipSum.setText(bean.getInvitePrimeCount() + "");
        tvOnlineSum.setText(UIUtils.getMoneyFormatWithYuan(bean.getOnlineDirectlyAmount() + bean.getOnlineIndirectlyAmount()));
        tvOnlineDirectSum.setText(UIUtils.getMoneyFormatWithYuan(bean.getOnlineDirectlyAmount()));
        tvOnlineNoDirectSum.setText(UIUtils.getMoneyFormatWithYuan(bean.getOnlineIndirectlyAmount()));
        tvOfflineSum.setText(UIUtils.getMoneyFormatWithYuan(bean.getOfflineDirectlyAmount() + bean.getOfflineIndirectlyAmount()));
        tvOfflineDirectSum.setText(UIUtils.getMoneyFormatWithYuan(bean.getOfflineDirectlyAmount()));
        tvOfflineNoDirectSum.setText(UIUtils.getMoneyFormatWithYuan(bean.getOfflineIndirectlyAmount()));
        // The CPS rows show follower counts, not money: the actively and inactively followed
        // counts and their sum, turned into text by string concatenation.
        tvCpsSum.setText((bean.getCpsActivelyFollowerCount() + bean.getCpsInactivelyFollowerCount()) + "");
        tvCpsDirectSum.setText(bean.getCpsActivelyFollowerCount() + "");
        tvCpsNoDirectSum.setText(bean.getCpsInactivelyFollowerCount() + "");
    }
}
