/*
 * Builds the account page: a profile header, VIP status, income figures, two grouped menus and a
 * set of shortcut tiles, mostly filled from the user object held by GlobalManager. doOnCreateView
 * creates the menu rows, adds them to their sections and starts the network requests. onResume
 * then calls refreshInfo each time the page becomes visible, so the header and the row details
 * follow the current global user. Taps start another activity, post an EVENT_GOTO_VIP MessageEvent
 * on the default EventBus for a subscriber elsewhere to act on, or show a toast or dialog. The
 * total earnings figure takes two requests: a summary request yields a URL, which is then fetched
 * as text and parsed.
 */
package com.zalletec.ylm.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.CustomerServiceActivity;
import com.zalletec.ylm.activity.LevelDetailActivity;
import com.zalletec.ylm.activity.PayActivity;
import com.zalletec.ylm.activity.PersonalVerifyActivity;
import com.zalletec.ylm.activity.SettingActivity;
import com.zalletec.ylm.activity.ShareCardActivity;
import com.zalletec.ylm.activity.TransactionRecordActivity;
import com.zalletec.ylm.activity.WebViewActivity;
import com.zalletec.ylm.activity.fans.MyFansActivity;
import com.zalletec.ylm.activity.income.MyIncomeActivity;
import com.zalletec.ylm.activity.leshua.AddPosActivity;
import com.zalletec.ylm.activity.order.MyOrderActivity;
import com.zalletec.ylm.activity.wallet.MyWalletActivity;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.BaseUserBean;
import com.zalletec.ylm.cps.activity.FavoriteGoodListActivity;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.util.IdentifyUtil;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The eight menu row fields are created in code by initMenu. The remaining view fields are
 * annotated for ButterKnife binding against the layout that getViewID returns.
 */
public class MeFragment extends BaseFragment {

    /**
     * These rows belong to lvMenu1 or lvMenu2, as set in initMenu. initMenuClick puts them into
     * sections, and refreshInfo rewrites the detail text of the VIP, verification and invitor
     * rows.
     */
    private QMUICommonListItemView mVipItem;
    private QMUICommonListItemView mSuperVipItem;
    private QMUICommonListItemView mInviteItem;
    private QMUICommonListItemView mCustomItem;
    private QMUICommonListItemView mFavoriteItem;
    private QMUICommonListItemView mSettingItem;
    private QMUICommonListItemView mMyOrderItem;
    private QMUICommonListItemView mVerifyItem;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.iv_image)
    QMUIRadiusImageView ivImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_arrow_into)
    ImageView ivArrowInto;
    @BindView(R.id.rl_vip)
    QMUIRoundRelativeLayout rlVip;
    @BindView(R.id.iv_badge)
    ImageView ivBadge;
    @BindView(R.id.iv_vip_icon)
    ImageView ivVipIcon;
    @BindView(R.id.tv_vip_name)
    TextView tvVipName;
    @BindView(R.id.tv_vip_remain)
    TextView tvVipRemain;
    @BindView(R.id.lv_menu_1)
    QMUIGroupListView lvMenu1;
    @BindView(R.id.ll_level)
    LinearLayout llLevel;
    @BindView(R.id.ll_my_invitation)
    LinearLayout llMyInvitation;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.btn_copy_code)
    QMUIRoundButton btnCopyCode;
    @BindView(R.id.lv_menu_2)
    QMUIGroupListView lvMenu2;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    @BindView(R.id.ll_my_fans)
    LinearLayout llMyFans;
    @BindView(R.id.ll_my_payment)
    LinearLayout llMyPayment;
    @BindView(R.id.ll_my_shop)
    LinearLayout llMyShop;
    @BindView(R.id.ll_money_eran)
    LinearLayout llMoneyEran;
    @BindView(R.id.ll_money_withdraw)
    LinearLayout llMoneyWithdraw;
    @BindView(R.id.ll_money_card)
    LinearLayout llMoneyCard;
    @BindView(R.id.ll_money_trade)
    LinearLayout llMoneyTrade;
    @BindView(R.id.tv_1)
    TextView tv1;
    /**
     * This field and the two below are set in refreshInfo only when the user's income object is
     * non-null; otherwise they keep whatever they showed before.
     */
    @BindView(R.id.tv_today_sum)
    TextView tvTodaySum;
    @BindView(R.id.tv_month_sum)
    TextView tvMonthSum;
    @BindView(R.id.tv_vip_sum)
    TextView tvVipSum;
    @BindView(R.id.btn_buy_super_vip)
    Button btnBuySuperVip;
    @BindView(R.id.rl_earning)
    RelativeLayout rlEarning;
    /**
     * Set only by the nested response in getJsonLink, so it keeps its previous text if either
     * request fails or the body cannot be parsed.
     */
    @BindView(R.id.tv_earn_sum)
    TextView tvEarnSum;

    @Override
    protected int getViewID() {
        return R.layout.fragment_me;
    }

    @Override
    protected void doOnCreateView() {
        // The order matters: initMenu creates the row views that initMenuClick hands to
        // addItemView, so swapping the two would pass null rows into the sections.
        initMenu();
        initMenuClick();
        // Runs once per view creation, unlike refreshInfo, which reruns on every resume.
        initBaseInfo();

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows view creation, so the rows made by initMenu already exist; reading the
        // global user again here shows any change made to it since the last visit.
        refreshInfo();
    }

    private void refreshInfo() {
        // Glide's fallback drawable is shown only when the avatar model is null.
        Glide.with(this).load(GlobalManager.getInstance().getYHBUser().getUser().getAvatar())
                .fallback(R.mipmap.boy)
                .into(ivImage);
        String nickname="";


        // Verified users (certificated == 1) are shown by the name on their certificate; everyone
        // else is shown by nickname.
        if(GlobalManager.getInstance().getYHBUser().getUser().getCertificated()==1){
            nickname=GlobalManager.getInstance().getYHBUser().getUser().getCertificate().getName();
        }else{
            nickname=GlobalManager.getInstance().getYHBUser().getUser().getNickname();
        }

        tvName.setText(nickname);
        tvInviteCode.setText("邀请码: "+GlobalManager.getInstance().getYHBUser().getUser().getInviteCode());
        Glide.with(ivBadge).load(UIUtils.getBadgeIcon(GlobalManager.getInstance().getYHBUser())).into(ivBadge);
        Glide.with(ivVipIcon).load(UIUtils.getVipIcon(GlobalManager.getInstance().getYHBUser())).into(ivVipIcon);
        tvVipName.setText(UIUtils.getVIPName(GlobalManager.getInstance().getYHBUser()));
        // This default stays for any vipType other than the three handled below, and in that case
        // the button text is not touched. Worked cases: PAYED with PERMANENT gives the permanent
        // label and the crown upgrade button; PAYED with any other subtype gives the trial label
        // plus the remaining time.
        String remain="0元升级VIP权益";
        if("ORDINARY".equals(GlobalManager.getInstance().getYHBUser().getUser().getVipType())){
             remain="0元升级VIP权益";
            btnBuySuperVip.setText("立即升级");
        }else if("PAYED".equals(GlobalManager.getInstance().getYHBUser().getUser().getVipType())){

            if(BaseUserBean.VipSubType.PERMANENT.equals(GlobalManager.getInstance().getYHBUser().getUser().getVipSubType())){
                remain="您已开通永久VIP会员";
                btnBuySuperVip.setText("升级皇冠");
            }else{
                // The remaining-time string is appended exactly as getVipRemainTime returns it,
                // with no formatting here.
                remain="体验VIP 剩余"+GlobalManager.getInstance().getYHBUser().getVipRemainTime();
                btnBuySuperVip.setText("立即升级");
            }
        }else if("PRIME".equals(GlobalManager.getInstance().getYHBUser().getUser().getVipType())){
            remain="VIP皇冠 剩余"+GlobalManager.getInstance().getYHBUser().getVipRemainTime();
            btnBuySuperVip.setText("皇冠续费");
        }

        tvVipRemain.setText(remain);
        // This replaces the placeholder detail text that initMenu put on the row.
        mVerifyItem.setDetailText(GlobalManager.getInstance().getYHBUser().getUser().getCertificated() == 1 ? "已实名" : "未实名");
        // TextUtils.isEmpty covers both null and the empty string, so a user with either one shows
        // 无.
        if (TextUtils.isEmpty(GlobalManager.getInstance().getYHBUser().getInvitorName())) {
            mInviteItem.setDetailText("无");
        } else {
            mInviteItem.setDetailText(GlobalManager.getInstance().getYHBUser().getInvitorName());
        }
        // Every vipType other than ORDINARY, including PAYED, PRIME or any other value, shows as
        // opened.
        if ("ORDINARY".equals(GlobalManager.getInstance().getYHBUser().getUser().getVipType())) {
            mVipItem.setDetailText("尚未开通VIP");
        } else {
            mVipItem.setDetailText("已开通VIP");
        }
        if (GlobalManager.getInstance().getYHBUser().getIncome() != null) {
            tvTodaySum.setText(UIUtils.getMoneyFormat(GlobalManager.getInstance().getYHBUser().getIncome().getBackOffIncome()));
            tvMonthSum.setText(UIUtils.getMoneyFormat(GlobalManager.getInstance().getYHBUser().getIncome().getMonthlyIncome()));
            // The count is concatenated into a String because TextView.setText(int) would treat a
            // bare int as a resource id.
            tvVipSum.setText("" + GlobalManager.getInstance().getYHBUser().getIncome().getNewVipCount());
        }

    }

    private void initBaseInfo() {
        // Asynchronous, so the earnings result may arrive before or after the query below.
        getJsonLink();
        HashMap<String, String> param = new HashMap<>();
        // The signed query is sent with this fixed order id, and its response or error is only
        // logged; nothing on screen changes.
        param.put("orderId", "44dfb332-4b3c-11ea-91fc-00163e0c8cb0");

        NetworkUtil.postWithSignature("union/query", param, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject rootJson) {
                Logger.d(data);
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError error) {
                Logger.d(message);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void initMenu() {
        // The detail texts given here are placeholders that refreshInfo overwrites on each resume.
        mVipItem = lvMenu1.createItemView(getResources().getDrawable(R.mipmap.me_equity), "VIP权益", "尚未开通VIP", 1, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        mSuperVipItem = lvMenu1.createItemView(getResources().getDrawable(R.mipmap.me_crown), "皇冠VIP权益", "", 1, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        mMyOrderItem = lvMenu1.createItemView(getResources().getDrawable(R.mipmap.me_order), "我的订单", "", 1, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        mVerifyItem = lvMenu1.createItemView(getResources().getDrawable(R.mipmap.me_attestation), "实名认证", "已实名", 1, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // The only row with no chevron, which matches its click handler in initMenuClick doing
        // nothing.
        mInviteItem = lvMenu2.createItemView(getResources().getDrawable(R.mipmap.me_invite), "我的邀请人", "", 1, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        mCustomItem = lvMenu2.createItemView(getResources().getDrawable(R.mipmap.me_service), "客服中心", "", 1, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        mFavoriteItem = lvMenu2.createItemView(getResources().getDrawable(R.mipmap.me_favorite), "我的收藏", "", 1, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        mSettingItem = lvMenu2.createItemView(getResources().getDrawable(R.mipmap.me_setup), "设置", "", 1, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // Every row is styled here, after creation and before initMenuClick adds it to a section.
        resizeListItem(mVipItem);
        resizeListItem(mSuperVipItem);
        resizeListItem(mVerifyItem);
        resizeListItem(mMyOrderItem);
        resizeListItem(mInviteItem);
        resizeListItem(mCustomItem);
        resizeListItem(mFavoriteItem);
        resizeListItem(mSettingItem);



    }

    private void resizeListItem(QMUICommonListItemView item) {
        // TextView.setTextSize(float) uses scaled pixels, so each label and detail is 14sp, in
        // dark and grey colours.
        item.getTextView().setTextSize(14);
        item.getTextView().setTextColor(Color.parseColor("#222222"));
        item.getDetailTextView().setTextSize(14);
        item.getDetailTextView().setTextColor(Color.parseColor("#666666"));
    }

    private void initMenuClick() {
        // The first section takes the VIP, crown VIP, orders and verification rows, with 22dp
        // icons, and is attached to lvMenu1.
        QMUIGroupListView.newSection(getContext())
                .setUseTitleViewForSectionSpace(false)
                .setLeftIconSize(QMUIDisplayHelper.dpToPx(22),
                        QMUIDisplayHelper.dpToPx(22))
                .addItemView(mVipItem, v -> {
                    // The fragment does not navigate here; it only posts the event, and the screen
                    // change depends on whichever subscriber handles EVENT_GOTO_VIP.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_GOTO_VIP) {
                    });
                })
                .addItemView(mSuperVipItem, v -> {
                    // ordinary users and temporary paid VIPs get the notice dialog instead
                    if(!"ORDINARY".equals(GlobalManager.getInstance().getYHBUser().getUser().getVipType())&&
                            (!BaseUserBean.VipSubType.TEMP.equals(GlobalManager.getInstance().getYHBUser().getUser().getVipSubType())
                            ||!"PAYED".equals(GlobalManager.getInstance().getYHBUser().getUser().getVipType())
                            )  ){
                        // Reached by PRIME users of any subtype and by PAYED users whose subtype
                        // is not TEMP. For example, a PRIME user with a TEMP subtype still gets
                        // here, because the PAYED check is false and the OR succeeds.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_GOTO_VIP) {
                        });
                    }else{
                        // The dialog has one negative action, which only dismisses it; no purchase
                        // flow starts.
                        new QMUIDialog.MessageDialogBuilder(getContext())
                                .setTitle("")
                                .setMessage("VIP用户才能购买皇冠优惠券")
                                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .create(R.style.DialogTheme2).show();
                    }


                })
                .addItemView(mMyOrderItem, v -> {
                    Intent intent = new Intent(getContext(), MyOrderActivity.class);
                    startActivity(intent);
                })
                .addItemView(mVerifyItem, v -> {
                    // A user who is already verified gets a toast instead of reopening
                    // verification.
                    if (GlobalManager.getInstance().getYHBUser().getUser().getCertificated() == 1) {
                        ToastUtils.showLong("你已经通过实名认证，无需再次实名认证");
                    } else {
                        Intent intent = new Intent(getContext(), PersonalVerifyActivity.class);
                        // Started through the context rather than the fragment. NEW_TASK lets the
                        // start succeed even when getContext() is not an Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                })
                .addTo(lvMenu1);
        // The first and last rows of each section get the rounded top and bottom backgrounds; the
        // rows between keep their default background.
        mVipItem.setBackgroundResource(R.drawable.list_top_bg);
        mVerifyItem.setBackgroundResource(R.drawable.list_bottom_bg);

        // The second section holds invitor, customer service, favourites and settings, and is
        // attached to lvMenu2.
        QMUIGroupListView.newSection(getContext())
                .setUseTitleViewForSectionSpace(false)
                .setLeftIconSize(QMUIDisplayHelper.dpToPx(22),
                        QMUIDisplayHelper.dpToPx(22))
                .addItemView(mInviteItem, v -> {
                })
                .addItemView(mCustomItem, v -> {
                    Intent intent = new Intent(getContext(), CustomerServiceActivity.class);
                    startActivity(intent);
                })
                .addItemView(mFavoriteItem, v -> {
                    Intent intent = new Intent(getContext(), FavoriteGoodListActivity.class);
                    startActivity(intent);
                })
                .addItemView(mSettingItem, v -> {
                    Intent intent = new Intent(getContext(), SettingActivity.class);
                    startActivity(intent);
                })
                .addTo(lvMenu2);
        mInviteItem.setBackgroundResource(R.drawable.list_top_bg);
        mSettingItem.setBackgroundResource(R.drawable.list_bottom_bg);
    }


    /**
     * One handler serves every listed view. Cases that open the same screen share a block by
     * falling through.
     */
    @OnClick({R.id.iv_image, R.id.rl_earning, R.id.iv_qrcode, R.id.ll_level, R.id.btn_copy_code, R.id.ll_my_invitation, R.id.ll_my_fans, R.id.ll_my_payment, R.id.ll_my_shop, R.id.ll_money_eran, R.id.ll_money_withdraw, R.id.ll_money_card, R.id.ll_money_trade, R.id.btn_buy_super_vip, R.id.iv_arrow_into, R.id.rl_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_qrcode:
            case R.id.ll_my_invitation:
                Intent intent1 = new Intent(getContext(), ShareCardActivity.class);
                startActivity(intent1);
                break;
            // Taps on rl_head are taken but do nothing; the avatar and arrow inside the header
            // have their own cases.
            case R.id.rl_head:
                break;
            case R.id.ll_level:
                // Ordinary users are sent toward the VIP purchase through the event, and everyone
                // else opens the level detail screen.
                if ("ORDINARY".equals(GlobalManager.getInstance().getYHBUser().getUser().getVipType())) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_GOTO_VIP) {
                    });
                } else {
                    Intent intent2 = new Intent(getContext(), LevelDetailActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.rl_earning:
            case R.id.ll_money_eran:
                Intent intent3 = new Intent(getContext(), MyIncomeActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll_my_fans:
                Intent intent4 = new Intent(getContext(), MyFansActivity.class);
                startActivity(intent4);
                break;
            case R.id.ll_money_withdraw:
                //钱包
                if(IdentifyUtil.isVerify(getContext())){
                    Intent intent2 = new Intent(getContext(), MyWalletActivity.class);
                    startActivity(intent2);
                }
            break;
            case R.id.ll_my_payment:
            case R.id.ll_money_card:
                if(IdentifyUtil.isVerify(getContext())){
                    // Debug or gray builds open PayActivity, while other builds open
                    // WebViewActivity on a fixed page passed through the BUNDLE_KEY_URL extra.
                    if(Config.isDebugVersion||Config.isGrayVersion){
                        Intent intent2 = new Intent(getContext(), PayActivity.class);
                        startActivity(intent2);
                    }else{
                        Intent intent2 = new Intent(getContext(), WebViewActivity.class);
                        intent2.putExtra("BUNDLE_KEY_URL", "https://wapbaike.baidu.com/item/%E7%A7%BB%E5%8A%A8%E6%94%AF%E4%BB%98");
                        startActivity(intent2);
                    }
                }

                break;
            case R.id.ll_my_shop:


                if(IdentifyUtil.isVerify(getContext())){
                    Intent intent2 = new Intent(getContext(), AddPosActivity.class);

                    startActivity(intent2);
                }
                break;
            case R.id.ll_money_trade:
                //交易记录
                if(IdentifyUtil.isVerify(getContext())){
                    Intent intent2 = new Intent(getContext(),  TransactionRecordActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.btn_buy_super_vip:
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_GOTO_VIP) {
                });
                break;
            case R.id.btn_copy_code:
                // Copies the label text, not the raw code, with a prefix added. Worked case: the
                // label 邀请码: AB12 becomes 我的邀请码: AB12 on the clipboard.
                ClipboardManager cm = (ClipboardManager) (getContext().getSystemService(Context.CLIPBOARD_SERVICE));
                ClipData mClipData = ClipData.newPlainText("inviteCode", "我的"+tvInviteCode.getText().toString());
                cm.setPrimaryClip(mClipData);
                ToastUtils.showShort("邀请码已复制到剪贴板");
                break;
            case R.id.iv_arrow_into:
                Intent intent5 = new Intent(getContext(), ShareCardActivity.class);
                startActivity(intent5);
                break;
        }
    }

    private void getJsonLink() {
       NetworkUtil.get("income/summary", true, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject rootJson) {
                Logger.d(data);
                // The summary data carries the address of a second resource in this field; that
                // address is then fetched as plain text instead of being shown.
                String url = data.optString("fuckingValue");
                NetworkUtil.getAsString(url, new StringRequestListener(){

                    @Override
                    public void onResponse(String response) {
                        Logger.d(response);
                        // getDouble throws JSONException when total is missing or not numeric. The
                        // exception is only printed, and tvEarnSum keeps its old text.
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            tvEarnSum.setText(UIUtils.getMoneyFormat(jsonObject.getDouble("total")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // HTTP 403 and 404 responses are ignored silently. Any other failure,
                        // including one with no response at all, shows a toast with the error
                        // detail.
                        if(anError.getResponse()!=null&&(anError.getResponse().code()==403||anError.getResponse().code()==404)){
                            return;
                        }
                        ToastUtils.showShort("获取总收益错误，"+anError.getErrorDetail());

                    }
                });
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError error) {
                // If the first request fails, the second is never made, and the server's message
                // goes into the toast.
                ToastUtils.showShort("获取总收益错误，"+message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
