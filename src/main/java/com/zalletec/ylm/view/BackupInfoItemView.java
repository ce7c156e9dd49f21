/*
 * Shows one reserve-balance entry as a "channel name: amount" label with a withdraw button.
 * Tapping the button checks the card chosen in the hosting BackupWalletActivity and the entry's
 * amount, then posts an RSA-signed withdrawal request. On success the label switches to a zero
 * amount and the button is disabled. Only the bean constructor inflates the layout, so the XML
 * constructors leave the bound views null.
 */
package com.zalletec.ylm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.wallet.BackupWalletActivity;
import com.zalletec.ylm.bean.BalanceFlowBean;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class BackupInfoItemView extends RelativeLayout {

    /**
     * Supplies the label's channel name and amount, and the additionalInfos value that becomes the
     * request path segment.
     */
    BalanceFlowBean mBalanceFlowBean;

    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.btn_withdraw)
    QMUIRoundButton btnWithdraw;


    /**
     * Only this constructor inflates and binds item_backup_info, so tvDesc and btnWithdraw exist
     * only after it.
     */
    public BackupInfoItemView(Context context, BalanceFlowBean bean) {
        super(context);
        mBalanceFlowBean = bean;
        initView();
    }

    public BackupInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackupInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BackupInfoItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.item_backup_info, this);
        ButterKnife.bind(view);
        // The label joins the "channelName" entry of the description with the amount formatted by
        // UIUtils.getMoneyFormatWithYuan.
        tvDesc.setText(mBalanceFlowBean.getDescription().get("channelName") + ":" + UIUtils.getMoneyFormatWithYuan(mBalanceFlowBean.getAmount()));
    }


    @OnClick(R.id.btn_withdraw)
    public void onViewClicked(View view) {
        // UIUtils.canClick decides whether this click is handled; when it returns false nothing
        // else runs.
        if (!UIUtils.canClick(view)) {
            return;
        }

        // The selected card is read from the hosting activity's mNowCardBean, so any other host
        // context is rejected with a toast before a request is built.
        if (getContext() instanceof BackupWalletActivity) {
            if (((BackupWalletActivity) getContext()).mNowCardBean == null) {
                ToastUtils.showShort("请选择提现卡");
                return;
            }
        } else {
            ToastUtils.showShort("提现卡错误,致命错误");
            return;
        }

        String cardId = ((BackupWalletActivity) getContext()).mNowCardBean.getId();

        // The limit is strict: an amount of 20.00 is refused, while 20.01 passes on to the card-id
        // check.
        if (mBalanceFlowBean.getAmount() <= 20.00) {
            ToastUtils.showShort("大于20元才能提现");
            return;
        }

        if (TextUtils.isEmpty(cardId)) {
            ToastUtils.showShort("请选择提现卡");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("cardId", cardId);
        params.put("amount", mBalanceFlowBean.getAmount() + "");
        // The amount is sent as Java's double text, so 25.5 becomes "25.5", and the path is
        // "balance/reserve/<additionalInfos>/withdraw".
        NetworkUtil.postWithRSA("balance/reserve/" + mBalanceFlowBean.getAdditionalInfos() + "/withdraw", params, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int responseCode, String message, JSONObject data, JSONObject response) {
                // On success the label shows a zero amount for the same channel, and the button
                // is disabled so the amount is not withdrawn twice. mBalanceFlowBean itself is left
                // unchanged.
                String text = mBalanceFlowBean.getDescription().get("channelName") + ":" + UIUtils.getMoneyFormatWithYuan(0.00);
                tvDesc.setText(text);
                // view is the clicked withdraw button, so only that button is disabled.
                view.setEnabled(false);
                ToastUtils.showShort("提现成功" + message);
            }

            @Override
            public void onError(int responseCode, String message, JSONObject response, ANError anError) {
                // On failure the label and the button are left unchanged, so the user can try
                // again.
                ToastUtils.showShort("提现失败, message=" + message);
                Logger.d(response);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
