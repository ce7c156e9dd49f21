/*
 * Screen that queries reserve-fund balance entries for one business category and lists them. The
 * user first picks a category in a bottom sheet, which sets mNowType. The query button then posts
 * a signed request whose path depends on that category. The response fills mDateSet, and
 * refreshList rebuilds the item views from it. A separate dialog lets the user pick one of the
 * CardManager's cards, shown with its bank icon and last four digits.
 */
package com.zalletec.ylm.activity.wallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.Manager.CardManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.bean.BalanceFlowBean;
import com.zalletec.ylm.bean.CardBean;
import com.zalletec.ylm.bean.RapidCheatBean;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.util.BankCardUtil;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;
import com.zalletec.ylm.view.BackupInfoItemView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class BackupWalletActivity extends BaseActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.ll_bank_info)
    LinearLayout llBankInfo;
    @BindView(R.id.btn_query)
    QMUIRoundButton btnQuery;
    @BindView(R.id.tv_business_name)
    TextView tvBusinessName;
    @BindView(R.id.ll_business)
    LinearLayout llBusiness;
    @BindView(R.id.list1)
    LinearLayout list1;
    @BindView(R.id.iv_bank_icon)
    ImageView ivBankIcon;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;

    /**
     * -1 means no category picked yet, so the query button only shows a prompt until the bottom
     * sheet sets 0 or 1.
     */
    private int mNowType = -1;
    /**
     * Holds the entries parsed from the latest response. It is cleared before each request, and
     * refreshList renders it.
     */
    private ArrayList<BalanceFlowBean> mDateSet = new ArrayList<>();
    private QMUIBottomSheet mBottomSheet;
    /**
     * Card currently shown in the bank row. It also decides which dialog row starts checked the
     * next time the dialog opens.
     */
    public CardBean mNowCardBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_backup_wallet);
    }

    @Override
    public void doOnCreate() {
        topBar.setTitle("备付金钱包");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(v -> finish());
        Button button = topBar.addRightTextButton("说明", R.id.camera);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BackupWalletActivity.this, BackupInfoActivity.class);
                startActivity(intent);
            }
        });
        button.setTextColor(Color.BLACK);


        // Item order sets the position the listener stores in mNowType: the first item gives 0 and
        // the second gives 1, which queryInfo maps to a channel.
        mBottomSheet = new QMUIBottomSheet.BottomListSheetBuilder(this, true)
                .addItem("快收刷卡", "快收刷卡")
                .addItem("闪付扫码", "闪付扫码")
                .setTitle("选择业务类别")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        mNowType = position;
                        tvBusinessName.setText(tag);
                        dialog.dismiss();
                    }
                }).build();
    }


    /**
     * Builds the label from the bank name plus the last four digits. For example, "Bank" with
     * number "6222001234" shows "Bank[1234]".
     */
    private void refreshCardInfo(CardBean bean) {
        mNowCardBean = bean;
        BankCardUtil.loadBankSmallIconWithFullName(bean.getBankName(), ivBankIcon);
        tvBankName.setText(bean.getBankName() + "[" + bean.getNumber().substring(bean.getNumber().length() - 4) + "]");
    }

    @OnClick({R.id.ll_business, R.id.ll_bank_info, R.id.btn_query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_business:
                mBottomSheet.show();
                break;
            case R.id.ll_bank_info:
                // Posts a card-refresh event before reading CardManager's list, which is already
                // held at that point.
                EventBus.getDefault().post(new MessageEvent.CardEvent(MessageEvent.EVENT_CARD_FRESH));
                // The dialog rows are built from this list, so the index `which` in the click
                // handler maps straight back to a card in it.
                ArrayList<CardBean> filterList = CardManager.getInstance().getCardList(1);
                String[] items = new String[filterList.size()];
                // Stays 0 when no card is chosen yet or the chosen card is absent from the list,
                // so the first row is pre-checked.
                int checkedIndex = 0;
                for (int i = 0; i < items.length; i++) {
                    CardBean bean = filterList.get(i);
                    String title = bean.getBankName();
                    if (mNowCardBean != null && bean.getId().equals(mNowCardBean.getId())) {
                        checkedIndex = i;
                    }
                    // Only type "CREDIT" is labelled as a credit card; every other type, including
                    // null, is labelled as a debit card.
                    if ("CREDIT".equals(bean.getType())) {
                        title = title + " 信用卡 " + bean.getNumber().substring(bean.getNumber().length() - 4);
                    } else {
                        title = title + " 储蓄卡 " + bean.getNumber().substring(bean.getNumber().length() - 4);
                    }
                    items[i] = title;
                }

                new QMUIDialog.CheckableDialogBuilder(this)
                        .setCheckedIndex(checkedIndex)
                        .addItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                refreshCardInfo(filterList.get(which));
                                dialog.dismiss();
                            }
                        })
                        .create(R.style.DialogTheme2).show();
                break;
            case R.id.btn_query:
                // UIUtils.canClick gates repeated taps before the category check runs.
                if (UIUtils.canClick(view)) {
                    if (mNowType < 0) {
                        ToastUtils.showShort("请选择业务类别");
                    } else {
                        queryInfo();
                    }
                    break;
                }

        }
    }

    /**
     * Maps mNowType to a channel name and posts to "balance/reserve/<channel>/query". Position 0
     * uses COMMON_CHANNEL's string form and position 1 uses UNION_PAY_CHANNEL's. The callback
     * fills mDateSet and redraws the list.
     */
    private void queryInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("realCCP", "donaldTrump");

        // mNowType is the position picked in the business sheet: 0 card swipe, 1 QR scan
        String type = null;
        if (mNowType == 0) {
            type = RapidCheatBean.Type.COMMON_CHANNEL.toString();
        } else if (mNowType == 1) {
            type = RapidCheatBean.Type.UNION_PAY_CHANNEL.toString();
        }

        // Any other mNowType leaves type null, so no request is sent and the current list stays as
        // it is.
        if (TextUtils.isEmpty(type)) return;
        // Cleared before sending, so a failed request renders an empty list rather than stale
        // entries.
        mDateSet.clear();


        NetworkUtil.postWithSignature("balance/reserve/" + type + "/query", params, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                Logger.d(data);
                // A missing array is treated as no entries, which leads refreshList to show the
                // no-balance toast.
                JSONArray jsonArray = data.optJSONArray("fuckingList");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element is re-serialized to a string so Gson can map it onto
                        // BalanceFlowBean.
                        BalanceFlowBean bean = GsonUtils.fromJson(jsonArray.optJSONObject(i).toString(), BalanceFlowBean.class);
                        mDateSet.add(bean);
                    }
                }
                refreshList(true);
            }

            @Override
            public void onError(int code, String message, JSONObject data, ANError anError) {
                ToastUtils.showShort("获取备付金信息错误, message=" + message);
                Logger.d(data);
                // Passes false because the error toast above has already told the user, so the
                // no-balance toast would be redundant.
                refreshList(false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Always removes the old rows first. An empty data set leaves the list blank, and shows the
     * no-balance toast only when needTips is true.
     */
    private void refreshList(boolean needTips) {
        list1.removeAllViews();
        if (mDateSet.size() == 0) {
            if (needTips) {
                ToastUtils.showShort("暂无余额");
            }
            return;
        }
        for (BalanceFlowBean bean : mDateSet) {
            list1.addView(new BackupInfoItemView(BackupWalletActivity.this, bean));
        }

    }
}
