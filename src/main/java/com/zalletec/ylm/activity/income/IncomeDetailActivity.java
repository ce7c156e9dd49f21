/*
 * Shows one month's income breakdown from an IncomeMonthBean passed in the launching Intent.
 * doOnCreate reads the bean and closes the screen if it is absent. Otherwise initView fills the
 * total, the four category sums and one IncomeDetailView row per item. The title label opens
 * WebViewActivity with a fixed title and page address, and the back icon closes the screen.
 */
package com.zalletec.ylm.activity.income;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.activity.WebViewActivity;
import com.zalletec.ylm.bean.IncomeMonthBean;
import com.zalletec.ylm.bean.IncomeViewBean;
import com.zalletec.ylm.util.UIUtils;
import com.zalletec.ylm.view.IncomeDetailView;

public class IncomeDetailActivity extends BaseActivity {

    /**
     * Extra key under which the caller stores the IncomeMonthBean; MonthIncomeActivity uses this
     * constant when it starts this screen.
     */
    public static final String BUNDLE_KEY_BEAN = "BEAN";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_detail)
    TextView tvTitleDetail;
    @BindView(R.id.tv_all_income)
    TextView tvAllIncome;
    @BindView(R.id.tv_online_sum)
    TextView tvOnlineSum;
    @BindView(R.id.tv_offline_sum)
    TextView tvOfflineSum;
    @BindView(R.id.tv_cps_sum)
    TextView tvCpsSum;
    @BindView(R.id.tv_active_sum)
    TextView tvActiveSum;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    /**
     * Bean read from the Intent in doOnCreate; initView relies on it being non-null.
     */
    IncomeMonthBean mIncomeMonthBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_income_detail);
    }

    @Override
    public void doOnCreate() {
        // getSerializableExtra returns null when the extra is missing, so the screen finishes
        // before any view is filled, and the return keeps initView from dereferencing a null bean.
        mIncomeMonthBean = (IncomeMonthBean) getIntent().getSerializableExtra(BUNDLE_KEY_BEAN);
        if (mIncomeMonthBean == null) {
            finish();
            return;
        }
        BarUtils.setStatusBarColor(this, Color.BLACK);
        BarUtils.setStatusBarLightMode(this, false);
        initView();
    }

    private void initView() {
        // The headline total is the sum of the four category incomes, e.g. 10 + 5 + 2.5 + 0 gives
        // 17.5. It is formatted without the yuan suffix, unlike the four sums below.
        double totalIncome = mIncomeMonthBean.getOnlineIncome() + mIncomeMonthBean.getOfflineIncome() + mIncomeMonthBean.getCpsIncome() + mIncomeMonthBean.getActivateIncome();
        tvAllIncome.setText(UIUtils.getMoneyFormat(totalIncome));
        tvOnlineSum.setText(UIUtils.getMoneyFormatWithYuan(mIncomeMonthBean.getOnlineIncome()));
        tvOfflineSum.setText(UIUtils.getMoneyFormatWithYuan(mIncomeMonthBean.getOfflineIncome()));
        tvCpsSum.setText(UIUtils.getMoneyFormatWithYuan(mIncomeMonthBean.getCpsIncome()));
        tvActiveSum.setText(UIUtils.getMoneyFormatWithYuan(mIncomeMonthBean.getActivateIncome()));
        // A null item list leaves the container empty rather than failing; each item becomes one
        // row, appended in list order.
        if (mIncomeMonthBean.getItems() != null) {
            for (IncomeViewBean incomeViewBean : mIncomeMonthBean.getItems()) {
                llInfo.addView(new IncomeDetailView(this, incomeViewBean));
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_title_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_detail:
                // Extras are passed under literal string keys, which must match the keys
                // WebViewActivity reads.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("BUNDLE_KEY_TITLE", "相关说明");
                intent.putExtra("BUNDLE_KEY_URL", "https://static.app.example/static/client/html/%E6%94%B6%E7%9B%8A_%E5%8F%91%E7%A5%A8%E8%AF%B4%E6%98%8E.html");
                startActivity(intent);
                break;
        }
    }
}
