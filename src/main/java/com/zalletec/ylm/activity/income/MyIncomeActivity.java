/*
 * Shows the user's total income and a breakdown by year and month. Setup calls getJsonLink, which
 * requests "income/summary", reads a link from its data and then fetches that link as a plain
 * string. The details JSON is parsed in that second callback: the total goes into tvAllIncome,
 * then a heading per year and a row per month are appended to llAllIncome in response order.
 * totalIncome must be set before any month row is built, because each row's share is computed from
 * it.
 */
package com.zalletec.ylm.activity.income;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;
import com.zalletec.ylm.view.IncomeMonthView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type My income activity.
 */
public class MyIncomeActivity extends BaseActivity {


    /**
     * The Iv back.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * The Tv all income.
     */
    @BindView(R.id.tv_all_income)
    TextView tvAllIncome;
    /**
     * The Ll all income.
     */
    @BindView(R.id.ll_all_income)
    LinearLayout llAllIncome;
    /**
     * Total from the details response; each month row divides its income by it, and while it is
     * zero every share is 0.
     */
    double totalIncome = 0;
    /**
     * Overwritten for each year and month parsed, so after a full parse endYear and endMonth hold
     * the last listed entries.
     */
    public int endYear;
    public int endMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_my_beiifit);
    }

    @Override
    public void doOnCreate() {
        // Black status bar with light mode off, so the status bar icons stay readable against it.
        BarUtils.setStatusBarColor(MyIncomeActivity.this, Color.BLACK);
        BarUtils.setStatusBarLightMode(MyIncomeActivity.this, false);
        getJsonLink();
    }

    /**
     * On view clicked.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


    /**
     * Appends a 20sp heading with an 18dp top margin to the end of llAllIncome, so headings appear
     * in call order.
     */
    private void insertYear(String title) {
        TextView textView = new TextView(this);
        textView.setText(title);
        textView.setTextColor(Color.parseColor("#222222"));
        textView.setTextSize(20);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = QMUIDisplayHelper.dp2px(this, 18);
        textView.setLayoutParams(layoutParams);
        llAllIncome.addView(textView);
    }

    private void insertMonth(String year, String month, double income) {
        // Share of the total, for example income 250 of total 1000 gives 0.25; a zero total gives
        // 0 instead of dividing by zero.
        IncomeMonthView incomeMonthView = new IncomeMonthView(MyIncomeActivity.this, year, month, UIUtils.getMoneyFormat(income), totalIncome == 0 ? 0 : income / totalIncome);
        llAllIncome.addView(incomeMonthView);


    }

    private void getJsonLink() {
        NetworkUtil.get("income/summary", true, new MyJSONObjectRequestListener() {


            @Override
            public void onResponse(int code, String msg, JSONObject data, JSONObject originData) {

                Logger.d(data);
                // The summary only holds a link to the actual income details
                String fuckingValue = data.optString("fuckingValue");
                // The link is fetched as raw text and parsed by hand below.
                NetworkUtil.getAsString(fuckingValue, new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        Logger.d(response);
                        JSONObject data = null;
                        try {
                            data = new JSONObject(response);

                            // getDouble throws if "total" is missing, which skips the whole
                            // breakdown.
                            totalIncome = data.getDouble("total");
                            tvAllIncome.setText(UIUtils.getMoneyFormat(totalIncome));

                            // optJSONArray returns null when "perYear" is absent, in which case
                            // only the total is shown.
                            JSONArray perYear = data.optJSONArray("perYear");
                            if (perYear != null) {
                                for (int i = 0; i < perYear.length(); i++) {
                                    JSONObject yearItem = perYear.getJSONObject(i);
                                    String year = yearItem.optString("title");
                                    insertYear(year);

                                    // The year suffix is removed before parsing, so only the
                                    // leading number is kept.
                                    endYear = Integer.parseInt(yearItem.optString("title").replace("年", ""));
                                    JSONArray perMonth = yearItem.optJSONArray("perMonth");
                                    // The null check in the loop condition lets a year with no
                                    // "perMonth" array keep just its heading.
                                    for (int j = 0; perMonth != null && j < perMonth.length(); j++) {
                                        JSONObject monthItem = perMonth.getJSONObject(j);
                                        // The month suffix is removed the same way, so a title
                                        // such as 12月 gives 12.
                                        endMonth = Integer.parseInt(monthItem.optString("title").replace("月", ""));
                                        insertMonth(yearItem.optString("title"), monthItem.optString("title"), monthItem.optDouble("income"));
                                    }


                                }
                            }


                        } catch (JSONException e) {
                            // Parse errors are only printed, and any rows added before the error
                            // stay on screen.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // 403 and 404 responses end silently; any other failure shows a toast with
                        // the error detail.
                        if (anError.getResponse() != null && (anError.getResponse().code() == 403 || anError.getResponse().code() == 404))
                            return;
                        ToastUtils.showShort("获取详情错误，" + anError.getErrorDetail());
                    }
                });

            }


            @Override
            public void onError(int code, String msg, JSONObject originData, ANError anError) {
                // If the summary request fails, the details link is never requested and only the
                // server message is shown.
                ToastUtils.showShort("获取详情错误，" + msg);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void getDetail(String link) {

    }
}
