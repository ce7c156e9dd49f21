/*
 * Shows a payment hub screen that lists the user's saved bank cards from CardManager, shows the
 * total of the wallet balances fetched from the server, and routes taps on its entries to other
 * screens or to EventBus navigation events. setViewContent supplies the layout and doOnCreate
 * wires the top bar, while every onResume clears the card container, redraws it and asks the
 * server for the balance again. A card-refresh event redraws only the card list. Some entries
 * first check through IdentifyUtil that a debit card is bound, and some post an event and then
 * finish this activity.
 */
package com.zalletec.ylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.zalletec.ylm.Manager.CardManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.bankCard.AddCardActivity;
import com.zalletec.ylm.activity.kuaishou.KuaishouActivity;
import com.zalletec.ylm.activity.pay.PayManagerActivity;
import com.zalletec.ylm.activity.wallet.MyWalletActivity;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.BaseUserBean;
import com.zalletec.ylm.bean.CardBean;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.util.IdentifyUtil;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;
import com.zalletec.ylm.view.CardStyle1View;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付界面
 */
public class PayActivity extends BaseActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.ll_wallet)
    LinearLayout llWallet;
    @BindView(R.id.ll_pay_pos)
    LinearLayout llPayPos;
    @BindView(R.id.ll_pay_vip)
    LinearLayout llPayVip;
    @BindView(R.id.ll_pay_shop)
    LinearLayout llPayShop;
    @BindView(R.id.ll_pay_buy_vip)
    LinearLayout llPayBuyVip;
    @BindView(R.id.ll_pay_credit)
    LinearLayout llPayCredit;
    @BindView(R.id.ll_pay_return)
    LinearLayout llPayReturn;
    @BindView(R.id.ll_pay_tax)
    LinearLayout llPayTax;
    @BindView(R.id.ll_pay_record)
    LinearLayout llPayRecord;
    @BindView(R.id.ll_pay_invite)
    LinearLayout llPayInvite;
    @BindView(R.id.tv_add_bank_card)
    TextView tvAddBankCard;
    @BindView(R.id.tv_bank_card_sum)
    TextView tvBankCardSum;
    /**
     * Container that refreshCardList rebuilds with one CardStyle1View per card.
     */
    @BindView(R.id.ll_card_list)
    LinearLayout llCardList;
    @BindView(R.id.tv_wallet_amount)
    TextView tvWalletAmount;
    @BindView(R.id.ll_receive)
    LinearLayout llReceive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_pay);
    }

    @Override
    public void doOnCreate() {
        topBar.setTitle("支付");
        // The left button closes this screen and the right button opens PayManagerActivity.
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener((v -> {
            finish();
        }));
        topBar.addRightImageButton(R.mipmap.pay_add,R.id.iv_arrow_into).setOnClickListener((v -> {
            Intent intent = new Intent(PayActivity.this, PayManagerActivity.class);
            startActivity(intent);
        }));
        // Posts a card event on the default EventBus once the screen is created; the list shown
        // here is read from CardManager in refreshCardList.
        EventBus.getDefault().post(new MessageEvent.CardEvent(MessageEvent.EVENT_CARD_FRESH));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so cards or balances changed on other screens appear
        // when the user comes back.
        refreshView();
    }

    private void refreshView() {
        llCardList.removeAllViews();
        refreshCardList();
        refreshWalletInfo();
    }

    /**
     * Requests "balance/summary" and adds the "amount" of every entry in "fuckingList", so entries
     * of 12.5 and 7.5 give 20.0, shown as "￥" followed by the UIUtils money format.
     */
    private void refreshWalletInfo() {
        NetworkUtil.get("balance/summary", true, new MyJSONObjectRequestListener() {

            @Override
            public void onResponse(int code, String msg, JSONObject data, JSONObject response) {
                Logger.d(data);
                // Starting from zero means an empty list still shows a formatted zero amount.
                double total = 0.00;
                JSONArray fuckingList = data.optJSONArray("fuckingList");
                for (int i = 0; i < fuckingList.length(); i++) {
                    // optDouble yields NaN for an entry without a numeric "amount", and that makes
                    // the whole total NaN.
                    total += fuckingList.optJSONObject(i).optDouble("amount");
                }
                tvWalletAmount.setText("￥" + UIUtils.getMoneyFormat(total));
            }

            // Failures and completion do nothing, so the amount already on screen stays as it was.
            @Override
            public void onError(int code, String msg, JSONObject response, ANError error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Only EVENT_CARD_REFRESH is handled here; any other kind is passed only to the base
        // class.
        switch (event.eventKind) {
            case MessageEvent.EVENT_CARD_REFRESH:
                refreshCardList();
                break;
        }
    }

    /**
     * sortCard is applied to the list before counting and drawing, so the card views appear in
     * that sorted order.
     */
    private void refreshCardList() {
        ArrayList<CardBean> cardList = CardManager.getInstance().getCardList();
        CardManager.sortCard(cardList);
        tvBankCardSum.setText("共" + cardList.size() + "张");
        // Clearing first keeps repeated refreshes, from onResume and from the refresh event, from
        // stacking duplicate card views.
        llCardList.removeAllViews();
        for (CardBean card : cardList) {
            llCardList.addView(new CardStyle1View(PayActivity.this, card));
        }
    }

    /**
     * One handler serves all twelve ids listed in the annotation and branches on the id of the
     * clicked view.
     */
    @OnClick({R.id.ll_wallet, R.id.ll_pay_pos, R.id.ll_pay_vip, R.id.ll_pay_shop, R.id.ll_pay_buy_vip, R.id.ll_pay_credit, R.id.ll_pay_return, R.id.ll_pay_tax, R.id.ll_pay_record, R.id.ll_pay_invite,R.id.tv_add_bank_card,R.id.ll_receive})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_wallet:
                // isBindCard with ONLY_DEBIT_CARD gates the wallet; when it returns false, nothing
                // is opened from here.
                if (IdentifyUtil.isBindCard(PayActivity.this, AddCardActivity.ONLY_DEBIT_CARD)) {
                    intent = new Intent(PayActivity.this, MyWalletActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_receive:
                if (IdentifyUtil.isBindCard(PayActivity.this, AddCardActivity.ONLY_DEBIT_CARD)) {
                    // The receive screen opens only in debug or gray builds; other builds show a
                    // toast.
                    if(Config.isDebugVersion || Config.isGrayVersion){
                        intent = new Intent(PayActivity.this, KuaishouActivity.class);
                        startActivity(intent);
                    }else{
                        ToastUtils.showShort("功能开发中");
                    }
                }
                break;
            case R.id.ll_pay_pos:
            // Both entries post EVENT_GOTO_VIP and then finish this activity, leaving the
            // navigation to whichever subscriber handles the event.
            case R.id.ll_pay_vip:
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_GOTO_VIP) {
                });
                finish();
                break;
            case R.id.ll_pay_shop:
                // Posts EVENT_GOTO_MAIN and closes this screen, in the same pattern as the VIP
                // entries.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_GOTO_MAIN) {
                });
                PayActivity.this.finish();
                break;
            case R.id.ll_pay_buy_vip:
                // Shows the dialog when vipType is "ORDINARY", or when it is "PAYED" with the TEMP
                // sub-type. For example, PAYED with TEMP shows the dialog, while PAYED with
                // another sub-type posts EVENT_GOTO_VIP.
                if ("ORDINARY".equals(GlobalManager.getInstance().getYHBUser().getUser().getVipType()) ||
                        (BaseUserBean.VipSubType.TEMP.equals(GlobalManager.getInstance().getYHBUser().getUser().getVipSubType())
                                && "PAYED".equals(GlobalManager.getInstance().getYHBUser().getUser().getVipType()))) {
                    new QMUIDialog.MessageDialogBuilder(this)
                            .setTitle("")
                            .setMessage("VIP用户才能购买皇冠优惠券")
                            .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .create(R.style.DialogTheme2).show();
                } else {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_GOTO_VIP) {
                    });
                    PayActivity.this.finish();
                }
                break;
            // The credit, return and tax entries show a toast only.
            case R.id.ll_pay_credit:
                ToastUtils.showShort("正在开发中");
                break;
            case R.id.ll_pay_return:
                ToastUtils.showShort("正在开发中");
                break;
            case R.id.ll_pay_tax:
                ToastUtils.showShort("正在开发中");
                break;
            case R.id.ll_pay_record:
                intent = new Intent(PayActivity.this, TransactionRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_pay_invite:
                intent = new Intent(PayActivity.this, ShareCardActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_add_bank_card:
                intent=new Intent(PayActivity.this, AddCardActivity.class);
                // Passes BOTH_CARD under the key "BUNDLE_KEY_ALLOW_TYPE", so both card kinds may
                // be added here, whereas the wallet and receive checks ask for ONLY_DEBIT_CARD.
                intent.putExtra("BUNDLE_KEY_ALLOW_TYPE",AddCardActivity.BOTH_CARD);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
