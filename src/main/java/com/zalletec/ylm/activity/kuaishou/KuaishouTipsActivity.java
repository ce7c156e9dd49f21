/*
 * Shows the result screen for one quick pay or receive transaction. doOnCreate reads a
 * KuaishouViewBean (the parties and card short numbers) and a RapidCheatBean (amount, fees, status
 * and card ids) from the intent. It closes at once if either is missing, then wires both top-bar
 * buttons back to KuaishouActivity. refreshUI picks the title, icon, message and trade-info rows
 * from the status, and picks the card labels from codeType. In debug builds it also copies the
 * transaction id to the clipboard.
 */
package com.zalletec.ylm.activity.kuaishou;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zalletec.ylm.Manager.CardManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.bean.KuaishouViewBean;
import com.zalletec.ylm.bean.RapidCheatBean;
import com.zalletec.ylm.util.UIUtils;

public class KuaishouTipsActivity extends BaseActivity{

    /**
     * Intent extra keys; a caller must put both beans under these keys, or the screen finishes
     * without showing anything.
     */
    public static final String BUNDLE_KEY_BEAN = "BUNDLE_KEY_BEAN";
    public static final String BUNDLE_KEY_BEAN_RAPID = "BUNDLE_KEY_BEAN_RAPID";

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_pay_way)
    TextView tvPayWay;
    @BindView(R.id.tv_pay_way_title)
    TextView tvPayWayTitle;
    @BindView(R.id.tv_pay_card_title)
    TextView tvPayCardTitle;
    @BindView(R.id.ll_trade_info)
    LinearLayout llTradeInfo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_name_title)
    TextView tvNameTitle;
    @BindView(R.id.tv_receive)
    TextView tvReceive;
    @BindView(R.id.tv_receive_title)
    TextView tvReceiveTitle;
    @BindView(R.id.tv_pay_card)
    TextView tvPayCard;

     /**
      * Set in doOnCreate and only read afterwards by refreshUI.
      */
     KuaishouViewBean mViewBean;
     RapidCheatBean mRapidCheatBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_kuaishou_tips);
    }

    @Override
    public void doOnCreate() {
        mViewBean = (KuaishouViewBean) getIntent().getSerializableExtra(BUNDLE_KEY_BEAN);
        mRapidCheatBean = (RapidCheatBean)getIntent().getSerializableExtra(BUNDLE_KEY_BEAN_RAPID);
        // refreshUI dereferences both beans unconditionally, so the screen must stop here before
        // any view is filled.
        if (mViewBean==null||mRapidCheatBean==null){
            finish();
            return;
        }

        // The back button and the confirm button take the same path, so there is no way to return
        // to an earlier screen.
        topBar.addLeftImageButton(R.mipmap.back,R.id.left_back).setOnClickListener(v -> {
            gotoPayPage();
        });

        topBar.addRightTextButton("确定",R.id.btn_commit).setOnClickListener(v -> {
            gotoPayPage();
        });
        refreshUI();

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing KuaishouActivity in the task to the front and
     * removes the activities above it; finish() then removes this screen as well.
     */
    private void gotoPayPage() {
        Intent intent = new Intent(this,KuaishouActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void refreshUI(){
        tvMoney.setText("￥"+UIUtils.getMoneyFormat(mRapidCheatBean.getAmount()));
        // The status is upper-cased before comparing, so any letter case matches, and only
        // REMITTED counts as success.
        if (mRapidCheatBean.getStatus().toUpperCase().equals("REMITTED")){
            topBar.setTitle("交易完成");
            Glide.with(this).load(R.mipmap.success).into(ivIcon);
            tvMessage.setText("支付成功");
            llTradeInfo.setVisibility(View.VISIBLE);
            if (mViewBean.getCodeType()==0){
                //付款码场景
                tvName.setText(mViewBean.getToUserName());
                tvNameTitle.setText("收款方");
                // The receiver's amount is net of commission and remit fee, e.g. an amount of 1000
                // with commission 6 and remit fee 2 shows 992.
                tvReceive.setText(UIUtils.getMoneyFormat(mRapidCheatBean.getAmount()-mRapidCheatBean.getCommission()-mRapidCheatBean.getRemitFee()));
                tvReceiveTitle.setText("收款金额");

            }else {
                tvName.setText(mViewBean.getFromUserName());
                tvNameTitle.setText("付款方");
                // On the receive-code side the payer is shown with the full amount and no
                // deduction.
                tvReceive.setText(UIUtils.getMoneyFormat(mRapidCheatBean.getAmount()));
                tvReceiveTitle.setText("付款金额");
            }

        }else {
            // CREATED and CONSUMED mean still in progress, CONSUME_FAILED points at the paying
            // card, and every other non-REMITTED status points at the receiving card.
            if(mRapidCheatBean.getStatus().toUpperCase().equals("CREATED")
             ||mRapidCheatBean.getStatus().toUpperCase().equals("CONSUMED")){
                //进行中
                topBar.setTitle("交易进行中");
                tvMessage.setText("交易进行中，请到交易记录中查看");
            }else if (mRapidCheatBean.getStatus().toUpperCase().equals("CONSUME_FAILED")){
                topBar.setTitle("交易失败");
                tvMessage.setText("消费失败，请检查付款卡");
            }else {
                topBar.setTitle("交易失败");
                tvMessage.setText("付款失败，请检查收款卡");
            }

            // Every non-success status shares the failure icon and hides the trade-info block.
            Glide.with(this).load(R.mipmap.verify_fail).into(ivIcon);
            llTradeInfo.setVisibility(View.GONE);
        }

        // The card section depends only on codeType, not on the status, so it is filled even for
        // failed trades.
        if (mViewBean.getCodeType()==0){
            //付款码场景
            tvPayWayTitle.setText("付款方式");
            tvPayCardTitle.setText("付款卡号");
            tvPayWay.setText("银行卡付款");
            // The full card number comes from CardManager by consume card id; if no local card has
            // that id, the bean's short number is shown instead.
            if (CardManager.getInstance().getCardById(mRapidCheatBean.getConsumeCardId())!=null){
                String number = CardManager.getInstance().getCardById(mRapidCheatBean.getConsumeCardId()).getNumber();
                tvPayCard.setText(number);
            }else {
                tvPayCard.setText(mViewBean.getToBankShortNumber());
            }

        }else {
            tvPayWayTitle.setText("收款方式");
            tvPayCardTitle.setText("收款卡号");
            tvPayWay.setText("银行卡收款");
            tvPayCard.setText("**** "+mViewBean.getFromBankShortNumber());
            // Same lookup using the remit card id, falling back to the payer's short bank number.
            if (CardManager.getInstance().getCardById(mRapidCheatBean.getRemitCardId())!=null){
                String number = CardManager.getInstance().getCardById(mRapidCheatBean.getRemitCardId()).getNumber();
                tvPayCard.setText(number);
            }else {
                tvPayCard.setText(mViewBean.getFromBankShortNumber());
            }

        }

        // This runs only in debug builds; any Throwable from the clipboard call is caught, so the
        // result screen still shows.
        if (Config.isDebugVersion){
            try {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("id", mRapidCheatBean.getId());
                cm.setPrimaryClip(mClipData);
                ToastUtils.showShort("测试版本提示:交易ID已复制到剪贴板");
            }catch (Throwable e){

            }
        }
    }
}
