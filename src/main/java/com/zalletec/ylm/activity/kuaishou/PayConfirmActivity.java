/*
 * Lets the user confirm a pay or receive request, choose the card to use and return the completed
 * request to the calling activity. doOnCreate reads a KuaishouViewBean, finishes if it is missing,
 * sets the labels from codeType and starts with CardManager's default pay or receive card. Tapping
 * the card row opens a checkable dialog that replaces mNowCardbean and refreshes the row through
 * updateCardInfo. Confirm writes the current user and the chosen card into the bean and returns it
 * with RESULT_OK, while close finishes without setting a result.
 */
package com.zalletec.ylm.activity.kuaishou;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.Manager.CardManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.CardBean;
import com.zalletec.ylm.bean.KuaishouViewBean;
import com.zalletec.ylm.eventBus.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PayConfirmActivity extends BaseActivity{

    /**
     * The same key is used to read the incoming bean and to return the updated bean in the result
     * intent.
     */
    public static final String BUNDLE_KEY_BEAN = "BUNDLE_KEY_BEAN";


    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_pay_way)
    TextView tvPayWay;
    @BindView(R.id.tv_receive_info)
    TextView tvReceiveInfo;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_card_info)
    TextView tvCardInfo;
    @BindView(R.id.btn_confirm)
    QMUIRoundButton btnConfirm;
    KuaishouViewBean mViewBean;
    /**
     * The card currently chosen: set from a CardManager default in doOnCreate, replaced by the
     * dialog, and read by updateCardInfo and the confirm branch.
     */
    CardBean mNowCardbean;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_pay_confirm);
    }

    @Override
    public void doOnCreate() {
        mViewBean = (KuaishouViewBean) getIntent().getSerializableExtra(BUNDLE_KEY_BEAN);
        if (mViewBean==null){
            finish();
            return;
        }

        if (mViewBean.getCodeType()==0){
            tvTitle.setText("付款详情");
            tvPayWay.setText("付款方式");
            // The remark is appended with a dash only when it is non-empty.
            tvReceiveInfo.setText(mViewBean.getToUserName()+
                    "-收款"+ ((TextUtils.isEmpty(mViewBean.getRemark()))?"":"-"+mViewBean.getRemark()));

            mNowCardbean = CardManager.getInstance().getDefaultPayCard();
        }else {
            tvTitle.setText("收款详情");
            tvPayWay.setText("收款方式");
            // Type 0 shows the payer's name; any other type shows a fixed label instead.
            if (mViewBean.getType()==0)
                tvReceiveInfo.setText(mViewBean.getFromUserName()+
                    "-付款");
            else
                tvReceiveInfo.setText("云闪付"+
                        "-付款");

            mNowCardbean = CardManager.getInstance().getDefaultReceiveCard();
        }
        tvMoney.setText(mViewBean.getMoney());
        updateCardInfo();

    }


    /**
     * Shows bank name, a debit label when type is "DEBIT" (anything else gets the credit label),
     * then first and last four digits, e.g. 1234567890123456 gives 1234 **** 3456; the number
     * needs at least four characters.
     */
    private void updateCardInfo(){
        String info = mNowCardbean.getBankName()+
                " "+(mNowCardbean.getType().equals("DEBIT")?"储蓄卡":"信用卡")+
                mNowCardbean.getNumber().substring(0,4)+
                " **** "+
                mNowCardbean.getNumber().substring(mNowCardbean.getNumber().length()-4);
        tvCardInfo.setText(info);

    }

    @OnClick({R.id.iv_close, R.id.tv_card_info,R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_confirm:
                // codeType 0 means the current user pays, so the user and the chosen card fill the
                // "from" fields; otherwise they fill the "to" fields. The short number is the last
                // four digits.
                if (mViewBean.getCodeType()==0){
                    mViewBean.setFromUserID(GlobalManager.getInstance().getYHBUser().getUser().getId());
                    mViewBean.setFromUserName(GlobalManager.getInstance().getYHBUser().getUser().getCertificate().getName());
                    mViewBean.setFromBankID(mNowCardbean.getId());
                    mViewBean.setFromBankName(mNowCardbean.getBankName());
                    mViewBean.setFromBankShortNumber(mNowCardbean.getNumber().substring(mNowCardbean.getNumber().length()-4));
                }else {
                    mViewBean.setToUserID(GlobalManager.getInstance().getYHBUser().getUser().getId());
                    mViewBean.setToUserName(GlobalManager.getInstance().getYHBUser().getUser().getCertificate().getName());
                    mViewBean.setToBankID(mNowCardbean.getId());
                    mViewBean.setToBankName(mNowCardbean.getBankName());
                    mViewBean.setToBankShortNumber(mNowCardbean.getNumber().substring(mNowCardbean.getNumber().length()-4));
                }
                Intent intent = new Intent();
                intent.putExtra(BUNDLE_KEY_BEAN,mViewBean);
                // The caller receives the updated bean under BUNDLE_KEY_BEAN in its activity
                // result.
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.tv_card_info:
                // The list below is read from CardManager right away, without waiting on this
                // event.
                EventBus.getDefault().post(new MessageEvent.CardEvent(MessageEvent.EVENT_CARD_FRESH));
                ArrayList<CardBean>list;
                if (mViewBean.getCodeType()==0){
                    // On the pay side, debug and gray builds offer every card while release builds
                    // use getCardList(1); the receive side always uses getCardList(1).
                    if (Config.isDebugVersion||Config.isGrayVersion) {
                        list = CardManager.getInstance().getCardList();
                    }else {
                        list =  CardManager.getInstance().getCardList(1);
                    }
                }else {
                    list = CardManager.getInstance().getCardList(1);
                }

                String[] items = new String[list.size()];
                // If the current card's id is not in the list, the dialog preselects the first
                // entry.
                int index = 0;
                for (int i = 0;i<items.length;i++){
                    CardBean bean = list.get(i);
                    String title = bean.getBankName();
                    //选择默认title 是哪个
                    if (bean.getId().equals(mNowCardbean.getId())){
                        index = i;
                    }
                    // Here only "CREDIT" gets the credit label and every other type is shown as
                    // debit.
                    if ("CREDIT".equals(bean.getType())){
                        title = title+" "+"信用卡"+" "+ bean.getNumber().substring((bean.getNumber().length()-4));
                    }else {
                        title = title+" "+"储蓄卡"+" "+ bean.getNumber().substring((bean.getNumber().length()-4));
                    }
                    items[i] = title;
                }
                // A final copy is needed for the anonymous listener to capture the list.
                ArrayList<CardBean>finalList = list;
                (new QMUIDialog.CheckableDialogBuilder(this)
                        .setCheckedIndex(index)
                        .addItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes items, which were built in the same order as
                                // finalList, so it selects the matching card.
                                mNowCardbean = finalList.get(which);
                                updateCardInfo();
                                dialog.dismiss();

                            }
                        })).create(R.style.DialogTheme2).show();
                break;
        }
    }
}
