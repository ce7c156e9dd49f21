/*
 * Wallet summary screen that shows three balances and opens withdrawal or reserve-fund screens.
 * Each onResume fetches balance/summary, writes each amount into both its label and mAmounts, and
 * the withdraw buttons pass the matching mAmounts entry as the limit. Every button first requires
 * IdentifyUtil.isBindCard(this, 1) to pass.
 */
package com.zalletec.ylm.activity.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.util.IdentifyUtil;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.btn_cps_remit)
    QMUIRoundButton btnCpsRemit;
    @BindView(R.id.tv_cps_money)
    TextView tvCpsMoney;
    @BindView(R.id.btn_offline_remit)
    QMUIRoundButton btnOfflineRemit;
    @BindView(R.id.tv_offline_money)
    TextView tvOfflineMoney;
    @BindView(R.id.btn_online_remit)
    QMUIRoundButton btnOnlineRemit;
    @BindView(R.id.tv_online_money)
    TextView tvOnlineMoney;
    @BindView(R.id.btn_fail_remit)
    QMUIRoundButton btnFailRemit;

    /**
     * Index 0 is the CPS bonus, 1 the activation bonus, 2 the trading balance. Each stays 0.0
     * until a summary response sets it.
     */
    double[] mAmounts = new double[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_my_wallet);
    }

    @Override
    public void doOnCreate() {
        topBar.setTitle("我的钱包");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(v -> finish());
        Button button = topBar.addRightTextButton("明细", R.id.camera);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this, WithdrawListActivity.class);
                startActivity(intent);
            }
        });
        button.setTextColor(Color.BLACK);
    }

    /**
     * Refreshing here rather than in doOnCreate re-reads balances after returning from a
     * withdrawal screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshWalletInfo();
    }

    @OnClick({R.id.btn_cps_remit, R.id.btn_offline_remit, R.id.btn_online_remit, R.id.btn_fail_remit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cps_remit:
                // Opens the withdrawal screen only when the card check passes. What isBindCard
                // does otherwise happens inside that call.
                if (IdentifyUtil.isBindCard(this, 1)) {
                    Intent intent = new Intent(this, WithdrawActivity.class);
                    intent.putExtra("TYPE", WithdrawActivity.TYPE_CPS);
                    // Passes the last fetched CPS amount as the withdrawal limit. Before any
                    // response arrives this is 0.0.
                    intent.putExtra("MAX_MONEY", mAmounts[0]);
                    startActivity(intent);
                }
                break;
            case R.id.btn_offline_remit:
                if (IdentifyUtil.isBindCard(this, 1)) {
                    Intent intent = new Intent(this, WithdrawActivity.class);
                    intent.putExtra("TYPE", WithdrawActivity.TYPE_OFFLINE);
                    intent.putExtra("MAX_MONEY", mAmounts[1]);
                    startActivity(intent);
                }
                break;
            case R.id.btn_online_remit:
                if (IdentifyUtil.isBindCard(this, 1)) {
                    Intent intent = new Intent(this, WithdrawActivity.class);
                    intent.putExtra("TYPE", WithdrawActivity.TYPE_ONLINE);
                    intent.putExtra("MAX_MONEY", mAmounts[2]);
                    startActivity(intent);
                }
                break;
            case R.id.btn_fail_remit:
                if (IdentifyUtil.isBindCard(this, 1)) {
                    // Reserve-fund screen takes no extras; its category and card are picked there.
                    Intent intent = new Intent(this, BackupWalletActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Reads each element's "type" and "amount". TRADING goes to slot 2, ACTIVATE_BONUS to slot 1,
     * CPS_BONUS to slot 0, and other types are skipped. If a type repeats, the later element
     * overwrites the earlier one. For example, {type:"TRADING", amount:12.5} sets mAmounts[2] to
     * 12.5 and updates the online label.
     */
    private void refreshWalletInfo() {
        NetworkUtil.get("balance/summary", true, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                Logger.d(data);
                JSONArray array = data.optJSONArray("fuckingList");
                for (int i = 0; i < array.length(); i++) {
                    // optDouble returns NaN when "amount" is missing or not numeric, and that NaN
                    // is stored and formatted.
                    double amount = array.optJSONObject(i).optDouble("amount");
                    String key = array.optJSONObject(i).optString("type");
                    if (TextUtils.equals(key, "TRADING")) {
                        mAmounts[2] = amount;
                        tvOnlineMoney.setText("剩余￥" + UIUtils.getMoneyFormat(amount));
                    } else if (TextUtils.equals(key, "ACTIVATE_BONUS")) {
                        tvOfflineMoney.setText("剩余￥" + UIUtils.getMoneyFormat(amount));
                        mAmounts[1] = amount;
                    } else if (TextUtils.equals(key, "CPS_BONUS")) {
                        tvCpsMoney.setText("剩余￥" + UIUtils.getMoneyFormat(amount));
                        mAmounts[0] = amount;
                    }
                }


            }

            @Override
            public void onError(int code, String message, JSONObject data, ANError anError) {

            }

            @Override
            public void onFinish() {

            }
        });

    }
}
