/*
 * Collects a bank card number, either typed or filled in by camera OCR, and sends the user on to a
 * debit or credit binding form based on a bank lookup. Each edit of the number field and each
 * press of the button runs a check-code test. If that passes, BankCardUtil.getBankInfoByNo runs on
 * a new thread and the result is posted back to the UI with runOnUiThread. The allowed card type
 * comes from the intent, but it is forced to debit-only when CardManager holds no cards. The
 * button path stores the lookup in mAliPayBankBean and then starts the form that matches its card
 * type.
 */
package com.zalletec.ylm.activity.bankCard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.Manager.CardManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.bean.AliPayBankBean;
import com.zalletec.ylm.util.BankCardUtil;
import com.zalletec.ylm.util.IdentifyUtil;
import com.zalletec.ylm.util.UIUtils;

public class AddCardActivity extends BaseActivity {

    /**
     * Intent extra holding one of ONLY_DEBIT_CARD, ONLY_CREDIT_CARD or BOTH_CARD; if it is
     * missing, the default -1 closes the screen in doOnCreate.
     */
    public static final String BUNDLE_KEY_ALLOW_TYPE = "BUNDLE_KEY_ALLOW_TYPE";

    /**
     * Incoming extra that is read only when forwarding to the debit form, where it is passed on
     * under the same key with -1 as the default.
     */
    public static final String BUNDLE_KEY_FROM = "BUNDLE_KEY_FROM";

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.iv_bankIcon)
    QMUIRadiusImageView ivBankIcon;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.et_bankNo)
    EditText etBankNo;
    @BindView(R.id.tv_bankName)
    TextView tvBankName;
    @BindView(R.id.button)
    QMUIRoundButton button;

    // 只能绑定储蓄卡
    public static final int ONLY_DEBIT_CARD = 1;

    // 只能绑定信用卡
    public static final int ONLY_CREDIT_CARD = 2;

    /**
     * This class compares type only against ONLY_DEBIT_CARD, so BOTH_CARD and ONLY_CREDIT_CARD
     * behave the same on this screen.
     */
    public static final int BOTH_CARD = 0;
    /**
     * Last lookup result that passed the type and bank checks, written from worker threads by both
     * the typing check and the button handler; its card type picks the next screen.
     */
    private AliPayBankBean mAliPayBankBean;
    /**
     * Stays -1 until doOnCreate reads BUNDLE_KEY_ALLOW_TYPE.
     */
    private int type = -1;
    /**
     * Path of the last camera scan, empty until one succeeds; it is forwarded only to the debit
     * form.
     */
    private String bankCardImagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_add_card);
    }

    @Override
    public void doOnCreate() {
        type = getIntent().getIntExtra(BUNDLE_KEY_ALLOW_TYPE, -1);
        if (type < 0) {
            finish();
        }
        // With no cards bound yet, the requested type is overridden, so the first card added must
        // be a debit card whatever the caller asked for.
        if (CardManager.getInstance().getCardList() == null ||
                CardManager.getInstance().getCardList().size() == 0) {
            type = ONLY_DEBIT_CARD;
        }
        topBar.setTitle("添加银行卡");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(v -> finish());
        // Opens the OCR camera; the scanned image comes back through onActivityResult.
        topBar.addRightImageButton(R.mipmap.icon_camera, R.id.camera).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BankCardUtil.startBankCardOCR(AddCardActivity.this);
                    }
                });

        etBankNo.addTextChangedListener(new TextWatcher() {// 为编辑框添加监听对象

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including text set by OCR, runs the same length, check-code and
                // lookup sequence.
                checkInputCardNumber(s);
            }
        });
        // Starts hidden and becomes visible in checkInputCardNumber once the field has any text.
        ivDelete.setVisibility(View.INVISIBLE);
        if (!IdentifyUtil.isVerify(this)) {
            finish();
        }
    }

    /**
     * Gives live feedback while typing: it shows the delete icon, and for long enough input it
     * looks up the bank and fills the icon and name, but it never navigates.
     */
    private void checkInputCardNumber(Editable s) {
        if (s.length() != 0) {
            ivDelete.setVisibility(View.VISIBLE);
        }
        // The length here still counts spaces, so "6222 0000 0000 0000" (19 characters) passes
        // while 15 characters does not; spaces are stripped only after this test.
        if (s.length() > 15) {
            String bankNo = s.toString().replaceAll(" ", "");
            // The network lookup runs only when getBankCardCheckCode returns '0'; otherwise
            // nothing happens for this edit.
            if ('0' == BankCardUtil.getBankCardCheckCode(bankNo)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AliPayBankBean bankBean = BankCardUtil.getBankInfoByNo(bankNo);
                        if (bankBean != null) {
                            // Any card type other than "DC" is refused only in debit-only mode,
                            // and then the icon, name and mAliPayBankBean stay unchanged.
                            if (!"DC".equals(bankBean.getCardType()) && type == ONLY_DEBIT_CARD) {
                                ToastUtils.showShort("当前状态仅支持储蓄卡");
                            } else {
                                // A lookup without a bank leaves the display and mAliPayBankBean
                                // untouched.
                                if (bankBean.getBank() == null) {
                                    return;
                                }
                                mAliPayBankBean = bankBean;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BankCardUtil.loadBankSmallIcon(bankBean.getBank(), AddCardActivity.this, ivBankIcon);
                                        // For number 6222000000001234 the label shows the full
                                        // bank name followed by "(1234)".
                                        tvBankName.setText(BankCardUtil.getFullBankName(bankBean.getBank()) + "(" +
                                                bankNo.substring(bankNo.length() - 4) + ")");
                                    }
                                });
                            }
                        }
                    }
                }).start();
            }
        }
    }

    @OnClick({R.id.button, R.id.iv_delete})
    public void onViewClicked(View view) {
        // UIUtils.canClick can drop the click before any handling.
        if (!UIUtils.canClick(view))
            return;
        switch (view.getId()) {
            case R.id.button:
                // The button stays disabled while the check and lookup run; each failing branch
                // below turns it back on.
                view.setEnabled(false);
                // Unlike the typing check, this counts digits only after removing spaces and
                // accepts 15 or more.
                if (etBankNo.getText().toString().replaceAll(" ", "").length() < 15) {
                    view.setEnabled(true);
                    ToastUtils.showShort("请输入正确的卡号");
                    return;
                }
                String bankNo = etBankNo.getText().toString().replaceAll(" ", "");
                if ('0' == BankCardUtil.getBankCardCheckCode(bankNo)) {
                    // The lookup runs on a worker thread, and view updates go through
                    // runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AliPayBankBean bankBean = BankCardUtil.getBankInfoByNo(bankNo);
                            if (bankBean != null) {
                                if (!"DC".equals(bankBean.getCardType()) && type == ONLY_DEBIT_CARD) {
                                    ToastUtils.showShort("当前状态仅支持储蓄卡");
                                    runOnUiThread(() -> view.setEnabled(true));
                                } else if (bankBean.getBank() == null) {
                                    runOnUiThread(() -> view.setEnabled(true));
                                } else {
                                    mAliPayBankBean = bankBean;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BankCardUtil.loadBankSmallIcon(bankBean.getBank(), AddCardActivity.this, ivBankIcon);
                                            tvBankName.setText(BankCardUtil.getFullBankName(bankBean.getBank()) + "(" +
                                                    bankNo.substring(bankNo.length() - 4) + ")");
                                        }
                                    });
                                    // Routing follows the looked-up card type: "DC" opens the
                                    // debit form, "CC" opens the credit form. This screen finishes
                                    // after either; any other type is refused.
                                    if (mAliPayBankBean != null) {
                                        if ("DC".equals(mAliPayBankBean.getCardType())) {
                                            Intent intent = new Intent(AddCardActivity.this, AddDebitCardActivity.class);
                                            intent.putExtra("BUNDLE_KEY_CARD_IMAGE_PATH", bankCardImagePath);
                                            intent.putExtra("BUNDLE_KEY_CARD_INFO", mAliPayBankBean);
                                            intent.putExtra("BUNDLE_KEY_CARD_NUMBER", bankNo);
                                            // Passes on the caller's BUNDLE_KEY_FROM value, or -1
                                            // if the caller gave none.
                                            intent.putExtra("BUNDLE_KEY_FROM", getIntent().getIntExtra(BUNDLE_KEY_FROM, -1));
                                            startActivity(intent);
                                            finish();
                                        } else if ("CC".equals(mAliPayBankBean.getCardType())) {
                                            // The credit form receives only the card info and
                                            // number under its own keys, with no image path or
                                            // origin value.
                                            Intent intent = new Intent(AddCardActivity.this, AddCreditCardActivity.class);
                                            intent.putExtra(AddCreditCardActivity.BUNDLE_KEY_CARD_INFO, mAliPayBankBean);
                                            intent.putExtra(AddCreditCardActivity.BUNDLE_KEY_CARD_NUMBER, bankNo);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            runOnUiThread(() -> view.setEnabled(true));
                                            ToastUtils.showShort("请选择正确的银行卡");
                                        }
                                    } else {
                                        view.setEnabled(true);
                                        ToastUtils.showShort("请选择正确的银行卡");
                                    }
                                }
                            } else {
                                // A null lookup result only re-enables the button, with no
                                // message.
                                runOnUiThread(() -> view.setEnabled(true));
                            }
                        }
                    }).start();
                } else {
                    view.setEnabled(true);
                    ToastUtils.showShort("请输入正确的卡号");
                }
                break;
            case R.id.iv_delete:
                // Clearing the field runs afterTextChanged with empty text, which passes neither
                // length test, so no lookup starts.
                etBankNo.setText("");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Overwrites any earlier scan path, with an empty result when this was not a successful
        // OCR return; an empty path skips recognition.
        bankCardImagePath = BankCardUtil.onBankCardOCRActivityResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(bankCardImagePath)) {
            BankCardUtil.getBankCardResult(bankCardImagePath, this, new OnResultListener<BankCardResult>() {
                @Override
                public void onResult(BankCardResult bankCardResult) {
                    if (bankCardResult != null) {
                        // A card recognised as credit is rejected in debit-only mode before it
                        // reaches the field.
                        if (bankCardResult.getBankCardType() == BankCardResult.BankCardType.Credit && type == ONLY_DEBIT_CARD) {
                            ToastUtils.showShort("当前状态仅支持储蓄卡");
                        } else {
                            // Setting the text fires the TextWatcher, so the scanned number goes
                            // through the same lookup as typed input.
                            etBankNo.setText(bankCardResult.getBankCardNumber());
                        }
                    } else {
                        ToastUtils.showShort("识别银行卡错误,服务错误");
                    }
                }

                @Override
                public void onError(OCRError ocrError) {
                    ToastUtils.showShort("识别银行卡错误");
                    Logger.d(ocrError.getErrorCode() + " " + ocrError.toString());
                }
            });
        }
    }
}
