/*
 * Shows one bank card's details and lets the user make a debit card the default or change its
 * bound phone number. doOnCreate takes the card passed in the intent, reloads it from CardManager
 * by id, and finishes if either step yields null. isDebit is decided there from the card type and
 * controls the label and whether the default button appears. Confirming the dialog calls
 * setDefaultCard, which asks the server for the change and, on success, updates CardManager and
 * posts a CardEvent. A phone change comes back through onActivityResult, which updates both the
 * shown number and mCardBean.
 */
package com.zalletec.ylm.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.Manager.CardManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.CardBean;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.util.BankCardUtil;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CardManagerActivity extends BaseActivity {

    /**
     * Extra key under which a serialized CardBean is received here and passed on to
     * ChangeBindPhoneActivity.
     */
    public static final String BUNDLE_KEY_CARD = "BUNDLE_KEY_CARD";
    private static final int REQUEST_CODE_BIND_PHONE = 1001;
    @BindView(R.id.iv_bank_icon)
    QMUIRadiusImageView ivBankIcon;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_card_sum)
    TextView tvBankCardSum;
    @BindView(R.id.btn_set_default)
    QMUIRoundButton btnSetDefault;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_name)
    TextView tvName;

    /**
     * Starts true, so a card counts as debit unless its type is exactly CREDIT.
     */
    boolean isDebit = true;
    CardBean mCardBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_card_manager);

    }

    @Override
    public void doOnCreate() {
        mCardBean = (CardBean) getIntent().getSerializableExtra(BUNDLE_KEY_CARD);
        if(mCardBean == null){
            finish();
            return ;
        }

        // Only the id of the passed card is used. The displayed data comes from CardManager, so a
        // card unknown to it closes the screen.
        mCardBean = CardManager.getInstance().getCardById(mCardBean.getId());

        if(mCardBean == null){
            finish();
            return ;
        }
        // The comparison is case-sensitive: a type of credit in lower case, or a null type, leaves
        // isDebit true.
        if ("CREDIT".equals( mCardBean.getType())) {
            isDebit = false;
        }
        topBar.setTitle("银行卡管理");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back)
                .setOnClickListener(v -> finish());

        BankCardUtil.loadBankSmallIconWithFullName(mCardBean.getBankName(),ivBankIcon);
        tvBankName.setText(mCardBean.getBankName() + (isDebit ? "储蓄卡" : "信用卡"));
        tvBankCardSum.setText(mCardBean.getNumber());
        // The holder name comes from the logged-in user's certificate, not from the card.
        tvName.setText(GlobalManager.getInstance().getYHBUser().getUser().getCertificate().getName());
        tvPhoneNumber.setText(mCardBean.getPhoneNumber());

        // Credit cards never show the default button. A debit card that is already the default
        // (isDefaultCard equal to 1) shows it disabled.
        if (isDebit) {
            btnSetDefault.setVisibility(View.VISIBLE);
            if (1 == mCardBean.getIsDefaultCard()) {
                btnSetDefault.setEnabled(false);
            }


        }else {

            btnSetDefault.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_set_default, R.id.ll_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_set_default:
                // Only the confirming action sends the request; the neutral action just closes the
                // dialog.
                new QMUIDialog.MessageDialogBuilder(this)
                        .setMessage("确认设置为默认结算卡?")
                        .addAction(0, "我再想想", QMUIDialogAction.ACTION_PROP_NEUTRAL, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        }).addAction(0, "确定设置", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {

                            // The result of setDefaultCard is reported by a toast, not in this
                            // dialog.
                            setDefaultCard();
                        dialog.dismiss();

                    }
                }).create(R.style.DialogTheme2).show();
                break;
            case R.id.ll_phone:
                Intent intent = new Intent(this, ChangeBindPhoneActivity.class);
                intent.putExtra(BUNDLE_KEY_CARD, mCardBean);
                // The request code lets onActivityResult pick out this screen's reply from other
                // results.
                startActivityForResult(intent,REQUEST_CODE_BIND_PHONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply that has data and a non-empty phone extra changes anything; a
        // cancelled screen leaves the old number.
        if(requestCode  == REQUEST_CODE_BIND_PHONE && resultCode  == RESULT_OK && data != null){
            String phone = data.getStringExtra("phone");
            if(!TextUtils.isEmpty(phone)){
                tvPhoneNumber.setText(phone);
                mCardBean.setPhoneNumber(phone);
            }
        }
    }

    /**
     * 设置默认银行卡
     */
    private void setDefaultCard() {
        // The card id goes into the path, so id 42 gives card/42/setDefault.
        NetworkUtil.get("card/" + mCardBean.getId() + "/setDefault", true, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                Logger.d(response);
                // On success, the local default is switched first. Then a CardEvent carrying the
                // card id is posted so other screens can follow. Finally the button is disabled so
                // the same card cannot be set again.
                CardManager.getInstance().setDefaultCard(mCardBean.getId());
                MessageEvent.CardEvent event = new MessageEvent.CardEvent(MessageEvent.EVENT_CARD_FRESH);
                event.setId(mCardBean.getId());
                EventBus.getDefault().post(event);
                btnSetDefault.setEnabled(false);
                ToastUtils.showShort("设置默认卡成功");
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {
                // The button stays enabled after a failure, so the user can try again.
                ToastUtils.showShort("设置默认卡失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }



}
