/*
 * Lets the user withdraw one kind of bonus balance to a bank card. doOnCreate reads the withdrawal
 * kind and the available balance from the launching Intent, fills in the title, balance and fee
 * text, and selects the first card from CardManager. The card row opens a picker that replaces
 * mNowCardBean through refreshCardInfo. The submit button checks the typed amount against the 5
 * minimum, the balance and the selected card; doRemitted then posts it to "balance/withdraw" and,
 * on success, opens TipsActivity and closes this screen.
 */
package com.zalletec.ylm.activity.wallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.Manager.CardManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.activity.TipsActivity;
import com.zalletec.ylm.bean.CardBean;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.util.BankCardUtil;
import com.zalletec.ylm.util.DecimalInputTextWatcher;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity {


    public static final String KEY_MAX_MONEY = "MAX_MONEY";

    /**
     * Callers pass one of the TYPE_ constants under this key; the value indexes sTitles and sFee
     * and is mapped by getType, so it must stay within 0 to 2 for the array lookups.
     */
    public static final String KEY_TYPE = "TYPE";//提现类型
    public static final int TYPE_CPS = 0;
    public static final int TYPE_OFFLINE = 1;
    public static final int TYPE_ONLINE = 2;

    private int mType = 0;
    private double mMaxMoney = 0d;

    /**
     * Indexed by mType: position 0 matches TYPE_CPS, 1 TYPE_OFFLINE and 2 TYPE_ONLINE; sFee is
     * display text only and is not sent with the request.
     */
    private static String[] sTitles = {"返佣奖金", "激活奖金", "业务奖金"};
    private static String[] sFee = {"2", "2", "2"};

    @BindView(R.id.tv_remit_max_money)
    TextView tvRemitMaxMoney;
    @BindView(R.id.tv_remit_extra_money)
    TextView tvRemitExtraMoney;
    @BindView(R.id.tv_remit_all)
    TextView tvRemitAll;
    @BindView(R.id.et_remit_money)
    EditText etRemitMoney;
    @BindView(R.id.iv_bank_icon)
    ImageView ivBankIcon;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.ll_bank_info)
    LinearLayout llBankInfo;
    @BindView(R.id.btn_remit)
    QMUIRoundButton btnRemit;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    /**
     * Card the withdrawal goes to; it is set only through refreshCardInfo and sent as cardId by
     * doRemitted.
     */
    private CardBean mNowCardBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    public void doOnCreate() {
        // A missing type extra falls back to TYPE_CPS and a missing balance to 0, and with a
        // balance of 0 every amount of at least 5 fails the balance check.
        mType = getIntent().getIntExtra(KEY_TYPE, TYPE_CPS);
        mMaxMoney = getIntent().getDoubleExtra(KEY_MAX_MONEY, 0d);

        topBar.setTitle(sTitles[mType]);

        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(v -> finish());

        etRemitMoney.addTextChangedListener(new DecimalInputTextWatcher(etRemitMoney, 5, 2));

        tvRemitMaxMoney.setText("可提现:" + UIUtils.getMoneyFormatWithYuan(mMaxMoney));
        tvRemitExtraMoney.setText("快速到账费:￥" + sFee[mType]);

        //刷新默认银行卡
        refreshCardInfo(CardManager.getInstance().getCardList(1).get(0));
    }

    /**
     * Stores the card as the current one and shows its bank icon and its name followed by the last
     * four characters of its number, so a number ending 6789 shows as name[6789]; the number must
     * be at least four characters long or substring throws.
     */
    private void refreshCardInfo(CardBean card) {
        mNowCardBean = card;

        BankCardUtil.loadBankSmallIconWithFullName(card.getBankName(), ivBankIcon);
        tvBankName.setText(card.getBankName() + "[" + card.getNumber().substring(card.getNumber().length() - 4) + "]");
    }

    @OnClick({R.id.tv_remit_all, R.id.ll_bank_info, R.id.btn_remit})
    public void onViewClicked(View view) {
        // Returns without acting when UIUtils.canClick rejects this view.
        if (!UIUtils.canClick(view)) {
            return;
        }

        // Final so the dialog listener below reads the same list the labels were built from, which
        // keeps the clicked index aligned with the cards.
        final ArrayList<CardBean> filterList;
        switch (view.getId()) {
            case R.id.tv_remit_all:
                // Fills the field with the whole balance as Double text, so 12.5 becomes "12.5"; a
                // balance under 5 only shows the minimum-amount toast.
                if (mMaxMoney >= 5) {
                    etRemitMoney.setText(mMaxMoney + "");
                } else {
                    ToastUtils.showShort("最低提现金额5元");
                }

                break;
            case R.id.ll_bank_info:
                EventBus.getDefault().post(new MessageEvent.CardEvent(MessageEvent.EVENT_CARD_FRESH));

                filterList = CardManager.getInstance().getCardList(1);
                String[] strings = new String[filterList.size()];

                // Stays 0 when no card's id matches the current card, so the first entry is
                // preselected.
                int checkedIndex = 0;
                for (int j = 0; j < strings.length; j++) {
                    CardBean item = filterList.get(j);

                    String name = item.getBankName();

                    if (item.getId().equals(mNowCardBean.getId())) {
                        checkedIndex = j;
                    }

                    // Only type CREDIT gets the credit-card label; every other type, null
                    // included, gets the debit-card label, and both labels end with the last four
                    // characters of the number.
                    if ("CREDIT".equals(item.getType())) {
                        name += " 信用卡 " + item.getNumber().substring(item.getNumber().length() - 4);
                    } else {
                        name += " 储蓄卡 " + item.getNumber().substring(item.getNumber().length() - 4);
                    }

                    strings[j] = name;
                }

                new QMUIDialog.CheckableDialogBuilder(this)
                        .setCheckedIndex(checkedIndex)
                        .addItems(strings, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Rows were added in list order, so the clicked row index picks
                                // the matching card.
                                refreshCardInfo(filterList.get(which));
                                dialog.dismiss();
                            }
                        })
                        .create(R.style.DialogTheme2).show();
                break;
            case R.id.btn_remit:
                try {
                    // Empty or non-numeric input throws NumberFormatException, which is caught
                    // below and shown as the amount-error toast.
                    double money = Double.parseDouble(etRemitMoney.getText().toString());

                    // Checks run in order: minimum, then balance, then card. With a balance of 50,
                    // input 3 stops at the first check, 60 stops at the second, and 20 goes on to
                    // doRemitted.
                    if (money < 5.00) {
                        ToastUtils.showShort("最低提现金额5元");
                        return;
                    }

                    if (money > mMaxMoney) {
                        ToastUtils.showShort("超过提现金额");
                        return;
                    }

                    if (mNowCardBean == null) {
                        ToastUtils.showShort("请选择你提现银行卡");
                        return;
                    }

                    doRemitted(money);
                } catch (NumberFormatException e) {
                    ToastUtils.showShort("金额错误");
                }
                break;
        }
    }

    /**
     * Builds the request from the current card id, the amount as Double text and the server code
     * from getType, then posts it through NetworkUtil.postWithRSA; only the listener decides what
     * the screen does next.
     */
    private void doRemitted(double money) {
        HashMap<String, String> param = new HashMap<>();

        param.put("cardId", mNowCardBean.getId());
        param.put("amount", money + "");
        param.put("type", getType());

        NetworkUtil.postWithRSA("balance/withdraw", param, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String description, JSONObject data, JSONObject originResult) {
                Logger.d(data);

                // On success, shows the withdraw success tips and finishes, so Back does not
                // return to the filled form.
                Intent intent = new Intent(WithdrawActivity.this, TipsActivity.class);
                intent.putExtra("BUNDLE_KEY_TIPS_TYPE", TipsActivity.TYPE_WITHDRAW_SUCCESS);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int codeErr, String description, JSONObject oriResult, ANError anError) {
                Logger.d(oriResult);
                // Leaves the form open and appends the server description to the failure toast, so
                // the user can correct the input and submit again.
                ToastUtils.showShort("提现失败，" + description);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Maps mType to the withdrawal type code sent to the server; any value outside the three
     * constants yields an empty string.
     */
    private String getType() {

        switch (mType) {
            case TYPE_CPS:
                return "CPS_BONUS_WITHDRAW";
            case TYPE_OFFLINE:
                return "ACTIVATE_BONUS_WITHDRAW";
            case TYPE_ONLINE:
                return "TRADING_WITHDRAW";
            default:
                return "";
        }

    }
}
