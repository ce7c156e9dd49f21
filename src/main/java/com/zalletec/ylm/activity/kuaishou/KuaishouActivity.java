/*
 * Shows one of four payment QR code screens, chosen by a card-or-scan tab and a receive-or-pay sub
 * tab, and handles codes scanned from another device. For card modes it turns the active view bean
 * into JSON, AES-encrypts it, saves it through bridge/save and draws the returned value as a QR
 * image, which is rebuilt every three minutes while the screen is resumed. For scan-pay it checks
 * the card's union binding and draws the code from union/genQR, refreshed at its validThrough
 * time. mKuaishouViewBeans holds per-mode state, nowIndex picks the active one, and mNowCardbean
 * is the card the code is built from. onResume redraws through refreshView and onPause cancels
 * both timers.
 */
package com.zalletec.ylm.activity.kuaishou;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.JsonParseException;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.zalletec.ylm.Manager.CardManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.activity.ScanQRCodeActivity;
import com.zalletec.ylm.activity.TransactionRecordActivity;
import com.zalletec.ylm.activity.WebViewActivity;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.CardBean;
import com.zalletec.ylm.bean.KuaishouViewBean;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.util.BankCardUtil;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Layout is set in setViewContent and one-time setup runs in doOnCreate; onCreate itself adds
 * nothing beyond the superclass.
 */
public class KuaishouActivity extends BaseActivity {
	/**
	 * TYPE values are 0 and 2 so that adding a code type (0 or 1) gives a unique index 0..3 into
	 * mKuaishouViewBeans.
	 */
	public static final int TYPE_CARD = 0;
	public static final int TYPE_SCAN = 2;

	@BindView(R.id.left_back) ImageView leftBack;
	@BindView(R.id.rl_shanfu) RelativeLayout rlShanfu;
	@BindView(R.id.rl_shuaka) RelativeLayout rlShuaka;
	@BindView(R.id.tv_setting) TextView tvSetting;
	@BindView(R.id.tv_receive_record) TextView tvReceiveRecord;
	@BindView(R.id.tv_receive_code) TextView tvReceiveCode;
	@BindView(R.id.tv_pay_code) TextView tvPayCode;
	@BindView(R.id.rl_center2) RelativeLayout center2;
	@BindView(R.id.tv_remark_info) TextView tvRemarkInfo;
	@BindView(R.id.tv_money) TextView tvMoney;
	@BindView(R.id.tv_set_money) TextView tvSetMoney;
	@BindView(R.id.iv_qrcode) ImageView ivQrcode;
	@BindView(R.id.ll_code_info) QMUIRoundLinearLayout llCodeInfo;
	@BindView(R.id.iv_bank_icon) QMUIRadiusImageView ivBankIcon;
	@BindView(R.id.tv_bank_name) TextView tvBankName;
	@BindView(R.id.tv_card_number) TextView tvCardNumber;
	@BindView(R.id.rl_bank_info) RelativeLayout rlBankInfo;
	@BindView(R.id.tv_tips) TextView tvTips;
	@BindView(R.id.btn_scan) QMUIRoundButton btnScan;
	@BindView(R.id.rl_center3) RelativeLayout rlCenter3;
	@BindView(R.id.tv_offline_tips) TextView tvOfflineTips;
	@BindView(R.id.rl_offline) QMUIRoundRelativeLayout rlOffline;
	@BindView(R.id.iv_1) ImageView ivOffline;
	@BindView(R.id.topBar) RelativeLayout topBar;

	/**
	 * Added to a TYPE value to form the mode index, e.g. TYPE_SCAN + CODE_TYPE_PAY = 3.
	 */
	public static final int CODE_TYPE_RECEIVE = 0;
	public static final int CODE_TYPE_PAY = 1;
	/**
	 * Request code for SetMoneyActivity; its result is read in onActivityResult to store money and
	 * remark on the active bean.
	 */
	private static final int REQUEST_CODE_FOR_SET_MONEY = 10000;
	/**
	 * Re-pointed to mKuaishouViewBeans[nowIndex] at the start of each refreshView; the click
	 * handlers read the current tab and sub tab from it.
	 */
	KuaishouViewBean mViewBean = new KuaishouViewBean();
	/**
	 * One bean per mode, so a money, remark or party set in one mode is kept when the user
	 * switches away and back.
	 */
	KuaishouViewBean[] mKuaishouViewBeans = new KuaishouViewBean[4];
	CardBean mNowCardbean;// 当前的卡信息
	/**
	 * Starts at 1, the card tab with the pay code.
	 */
	int nowIndex = 1;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override public void setViewContent() {
		setContentView(R.layout.activity_kuaishou);
	}

	@Override public void doOnCreate() {
		// Moves the top bar down by the status bar height so it is not drawn under the status bar.
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) topBar.getLayoutParams();
		param.setMargins(0, BarUtils.getStatusBarHeight(), 0, 0);

		// Builds the index map: i=0..3 gives type i/2*2 = 0,0,2,2 and codeType i%2 = 0,1,0,1, so
		// index = type + codeType.
		for (int i = 0; i < 4; i++) {
			mKuaishouViewBeans[i] = new KuaishouViewBean();
			mKuaishouViewBeans[i].setType(i / 2 * 2);
			mKuaishouViewBeans[i].setCodeType(i % 2);
		}

		mHandler = new Handler();

		// AES in CBC mode needs a 16-byte IV; every encrypt and decrypt call below uses Config.iv,
		// so the screen is closed when it has another length.
		if (Config.iv.length != 16) {
			this.finish();
		}
	}

	@Override protected void onResume() {
		super.onResume();
		// Each resume redraws the active mode, which requests a new code and restarts the refresh
		// timer that onPause cancelled.
		refreshView();
	}

	@Override protected void onPause() {
		super.onPause();
		// Both timers are dropped so no code request runs while the screen is not in front.
		mHandler.removeCallbacks(mKuaiShouRunnable);
		mHandler.removeCallbacks(mRunnable);
	}

	/**
	 * Sets the visibility of every shared panel for the mode at nowIndex, because the same views
	 * serve all four modes, then loads the default card and requests a code if one is found.
	 */
	private void refreshView() {
		mViewBean = mKuaishouViewBeans[nowIndex];
		refreshTopBar();
		if (mViewBean.getType() == TYPE_CARD) {
			refreshSubTitleBar(mViewBean.getCodeType());
			// Card modes are offered only from 8:00 to 22:00; outside it the offline panel
			// replaces everything else.
			if (checkTime()) {
				rlOffline.setVisibility(View.VISIBLE);
				llCodeInfo.setVisibility(View.GONE);
				btnScan.setVisibility(View.GONE);
				rlBankInfo.setVisibility(View.GONE);
				tvOfflineTips.setText("该功能的使用时间段为8:00-22:00");
				rlCenter3.setVisibility(View.GONE);
				center2.setVisibility(View.GONE);
			} else {
				rlOffline.setVisibility(View.GONE);
				llCodeInfo.setVisibility(View.VISIBLE);
				btnScan.setVisibility(View.VISIBLE);
				rlBankInfo.setVisibility(View.VISIBLE);
				rlCenter3.setVisibility(View.GONE);
				if (mViewBean.getCodeType() == CODE_TYPE_RECEIVE) {// 刷卡收款，显示【扫一扫 向我付款】
					CardBean bean = CardManager.getInstance().getDefaultReceiveCard();
					tvTips.setText("扫一扫 向我付款");
					center2.setVisibility(View.VISIBLE);
					// With no default receive card the offline panel asks the user to bind a debit
					// card and no code is requested.
					if (bean == null) {
						rlOffline.setVisibility(View.VISIBLE);
						llCodeInfo.setVisibility(View.GONE);
						rlBankInfo.setVisibility(View.GONE);
						tvOfflineTips.setText("请先绑定一张储蓄卡！");
					} else {
						mNowCardbean = bean;
						updateBankCardInfo();
						updateCodeInfo();
						updateReceiveInfo();
					}
				} else {// 刷卡付款，显示【扫一扫 向我收款】
					// Pay mode uses the default pay card and shows rlCenter3 in place of the
					// receive panel center2.
					CardBean bean = CardManager.getInstance().getDefaultPayCard();
					tvTips.setText("扫一扫 向我收款");
					center2.setVisibility(View.GONE);
					rlCenter3.setVisibility(View.VISIBLE);
					if (bean == null) {
						rlOffline.setVisibility(View.VISIBLE);
						llCodeInfo.setVisibility(View.GONE);
						rlBankInfo.setVisibility(View.GONE);
						tvOfflineTips.setText("请先绑定一张储蓄卡！");
					} else {
						mNowCardbean = bean;
						updateBankCardInfo();
						updateCodeInfo();
						updateReceiveInfo();
					}
				}
			}
		} else {// 闪付
			refreshSubTitleBar(mViewBean.getCodeType());
			rlOffline.setVisibility(View.GONE);
			llCodeInfo.setVisibility(View.VISIBLE);
			btnScan.setVisibility(View.VISIBLE);
			rlBankInfo.setVisibility(View.GONE);
			center2.setVisibility(View.GONE);
			// The scan tab's receive code is not offered; only the offline notice is shown and no
			// request is made.
			if (mViewBean.getCodeType() == CODE_TYPE_RECEIVE) {
				rlOffline.setVisibility(View.VISIBLE);
				llCodeInfo.setVisibility(View.GONE);
				btnScan.setVisibility(View.GONE);
				rlBankInfo.setVisibility(View.GONE);
				tvOfflineTips.setText("收款码功能暂未开放");
				rlCenter3.setVisibility(View.GONE);
				center2.setVisibility(View.GONE);
			} else {
				// Scan-pay reaches updateCodeInfo, which branches into the union flow because the
				// index is 3.
				CardBean bean = CardManager.getInstance().getDefaultPayCard();
				tvTips.setText("扫一扫 向我收款");
				rlCenter3.setVisibility(View.VISIBLE);
				if (bean == null) {
					rlOffline.setVisibility(View.VISIBLE);
					llCodeInfo.setVisibility(View.GONE);
					rlBankInfo.setVisibility(View.GONE);
					tvOfflineTips.setText("请先绑定一张储蓄卡！");
				} else {
					rlBankInfo.setVisibility(View.VISIBLE);
					mNowCardbean = bean;
					updateBankCardInfo();
					updateCodeInfo();
					updateReceiveInfo();
				}
			}
		}
	}

	/**
	 * Returns true outside the allowed window: hour 7 or 22 gives true, hour 8 or 21 (up to 21:59)
	 * gives false.
	 */
	private boolean checkTime() {
		int now = TimeUtils.getNowDate().getHours();
		return now < 8 || now > 21;
	}

	/**
	 * 刷新顶部BAR
	 */
	private void refreshTopBar() {
		// Child 0 of each tab is its label and child 1 its indicator; the active tab gets the
		// accent color and a visible indicator.
		if (mViewBean.getType() == TYPE_CARD) {
			((TextView) rlShuaka.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorAccent));
			rlShuaka.getChildAt(1).setVisibility(View.VISIBLE);
			((TextView) rlShanfu.getChildAt(0)).setTextColor(Color.BLACK);
			rlShanfu.getChildAt(1).setVisibility(View.INVISIBLE);
		} else {
			((TextView) rlShanfu.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorAccent));
			rlShanfu.getChildAt(1).setVisibility(View.VISIBLE);
			((TextView) rlShuaka.getChildAt(0)).setTextColor(Color.BLACK);
			rlShuaka.getChildAt(1).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 刷新二级Bar
	 */
	private void refreshSubTitleBar(int position) {
		// The selected sub tab text is drawn dark (#333333) and the other grey (#999999).
		if (position == CODE_TYPE_RECEIVE) {
			tvReceiveCode.setTextColor(Color.parseColor("#ff333333"));
			tvPayCode.setTextColor(Color.parseColor("#ff999999"));
		} else {
			tvReceiveCode.setTextColor(Color.parseColor("#ff999999"));
			tvPayCode.setTextColor(Color.parseColor("#ff333333"));
		}
	}

	/**
	 * 更新银行卡信息
	 */
	private void updateBankCardInfo() {
		// The label is the bank name plus a credit suffix when the type is "CREDIT" and a debit
		// suffix for any other value, including null.
		BankCardUtil.loadBankSmallIconWithFullName(mNowCardbean.getBankName(), ivBankIcon);
		String title = mNowCardbean.getBankName();
		if ("CREDIT".equals(mNowCardbean.getType())) {
			title += " 信用卡";
		} else title += " 储蓄卡";
		tvBankName.setText(title);
		tvCardNumber.setText(mNowCardbean.getNumber());
	}

	/**
	 * 功能：刷新二维码信息
	 */
	private void updateCodeInfo() {
		// The mode index equals type + codeType, so position 0..3 matches nowIndex.
		KuaishouViewBean viewBean = mKuaishouViewBeans[nowIndex];
		final int position = viewBean.getType() + viewBean.getCodeType();
		// A loading animation fills the image until the request below returns a code.
		Glide.with(ivQrcode).load(R.raw.loading_gif).centerInside().into(ivQrcode);
		switch (position) {
			case 0:
				// Receive code: the current user and card are recorded as the payee (to* fields).
				viewBean.setToUserID(GlobalManager.getInstance().getYHBUser().getUser().getId());
				viewBean.setToUserName(GlobalManager.getInstance().getYHBUser().getUser().getCertificate().getName());
				viewBean.setToBankID(mNowCardbean.getId());
				viewBean.setToBankName(mNowCardbean.getBankName());
				viewBean.setToBankShortNumber(mNowCardbean.getNumber());
				break;
			case 1:
				// Pay code: the current user and card are recorded as the payer (from* fields).
				viewBean.setFromUserID(GlobalManager.getInstance().getYHBUser().getUser().getId());
				viewBean.setFromUserName(GlobalManager.getInstance().getYHBUser().getUser().getCertificate().getName());
				viewBean.setFromBankID(mNowCardbean.getId());
				viewBean.setFromBankName(mNowCardbean.getBankName());
				viewBean.setFromBankShortNumber(mNowCardbean.getNumber());
				break;
			case 2:
				break;
			// Scan-pay takes the union flow and returns before any encryption or bridge request.
			case 3:// 银联码流程
				checkBindUnion();
				return;
		}
		// The timestamp lets a scanner reject a code older than 180000 ms, the same span as the
		// refresh delay below.
		viewBean.setTime(System.currentTimeMillis());

		String codeContent = GsonUtils.toJson(new com.google.gson.Gson(), viewBean);// 转成json字符串
		// JSON is encrypted with AES/CBC/PKCS5Padding under Config.AES_KEY and Config.iv and sent
		// as a hex string; the scanning side decrypts it with the same settings.
		final String content = EncryptUtils.encryptAES2HexString(codeContent.getBytes(), Config.AES_KEY.getBytes(), "AES/CBC/PKCS5Padding", Config.iv);// 加密string

		if (Config.isDebugVersion) {
			Logger.d(codeContent);
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("fuckingValue", content);
		// The server stores the encrypted payload and returns a value under the same key, and that
		// value, not the payload, is drawn in the QR code.
		NetworkUtil.postWithRSA("bridge/save", params, new MyJSONObjectRequestListener() {
			@Override public void onResponse(int code, String message, JSONObject data, JSONObject response) {
				Logger.d(data);
				// Encodes a 1024-pixel black QR code with the home logo placed in it.
				Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(data.optString("fuckingValue"), 1024, Color.BLACK, ImageUtils.getBitmap(R.mipmap.home_logo));
				// Both timers are cleared before one is posted, so switching modes never leaves
				// two refresh loops running.
				mHandler.removeCallbacks(mRunnable);
				mHandler.removeCallbacks(mKuaiShouRunnable);
				if (!isDestroyed()) {
					Glide.with(ivQrcode).load(bitmap).into(ivQrcode);
					// A paused screen schedules no refresh; onResume makes a new code.
					if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
						// 3 * 60 * 1000 = 180000 ms, matching the expiry check applied when such a
						// code is scanned.
						mHandler.postDelayed(mKuaiShouRunnable, 3 * 60 * 1000);
					}
				}
			}

			@Override public void onError(int code, String message, JSONObject response, ANError anError) {
				Logger.d(message);
				// On failure only a toast is shown and no refresh is scheduled.
				ToastUtils.showShort("生成二维码码失败");
			}

			@Override public void onFinish() {

			}
		});
	}

	/**
	 * 刷新收款信息
	 */
	private void updateReceiveInfo() {
		// Money is shown with a leading currency sign; the set-money click strips that first
		// character again before passing the value on.
		if (!TextUtils.isEmpty(mKuaishouViewBeans[nowIndex].getMoney())) {
			tvMoney.setText("￥" + mKuaishouViewBeans[nowIndex].getMoney());
			tvMoney.setVisibility(View.VISIBLE);
		} else {
			tvMoney.setText("");
			tvMoney.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mKuaishouViewBeans[nowIndex].getRemark())) {
			tvRemarkInfo.setText(mKuaishouViewBeans[nowIndex].getRemark());
			tvRemarkInfo.setVisibility(View.VISIBLE);
		} else {
			tvRemarkInfo.setText("");
			tvRemarkInfo.setVisibility(View.GONE);
		}
	}

	@OnClick({ R.id.rl_shanfu, R.id.btn_scan, R.id.rl_shuaka, R.id.tv_receive_code, R.id.tv_pay_code, R.id.tv_set_money, R.id.tv_receive_record, R.id.left_back, R.id.tv_setting, R.id.rl_bank_info }) public void onViewClicked(View view) {
		if (!UIUtils.canClick(view)) return;// 防止多次点击
		switch (view.getId()) {
			case R.id.left_back:
				finish();
				break;
			case R.id.rl_shanfu:
				// Tapping the tab that is already active does nothing.
				if (mViewBean.getType() == TYPE_SCAN) return;
				// The first switch to the scan tab always opens scan-pay (index 3); later switches
				// keep the current sub tab, e.g. card receive (0) goes to scan receive (2).
				if (mIsFirst) {
					nowIndex = 3;
					mIsFirst = false;
				} else {
					nowIndex = mViewBean.getCodeType() + 2;
				}
				refreshView();
				break;
			case R.id.rl_shuaka:
				if (mViewBean.getType() == TYPE_CARD) return;
				// Back to the card tab with the same sub tab, e.g. index 3 becomes 1.
				nowIndex = mViewBean.getCodeType() + 0;
				refreshView();
				break;
			case R.id.tv_receive_code:
				if (mViewBean.getCodeType() == CODE_TYPE_RECEIVE) return;
				// Keeps the tab and selects receive, e.g. index 3 becomes 2.
				nowIndex = mViewBean.getType() + CODE_TYPE_RECEIVE;
				refreshView();
				break;
			case R.id.tv_pay_code:
				if (mViewBean.getCodeType() == CODE_TYPE_PAY) return;
				nowIndex = mViewBean.getType() + CODE_TYPE_PAY;
				refreshView();
				break;
			case R.id.tv_setting:
				// The bottom sheet is built once and reused on later taps.
				if (mQMUIBottomSheet == null) {
					QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this).addItem("付款码刷新", "0").addItem("支持银行列表", "1").addItem("费率说明", "2").addItem("使用说明", "3").addItem("取消", "4").setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
						@Override public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
							dialog.dismiss();
							switch (position) {
								// The refresh entry reloads the card label and requests a new code
								// for the current mode.
								case 0:
									updateBankCardInfo();
									updateCodeInfo();
									break;
								case 1:
									Intent intent = new Intent(KuaishouActivity.this, WebViewActivity.class);
									intent.putExtra("BUNDLE_KEY_TITLE", "银行卡列表");
									intent.putExtra("BUNDLE_KEY_URL", "https://public.static.example/static/client/html/%E6%94%B6%E4%BB%98%E6%AC%BE_%E9%93%B6%E8%A1%8C%E6%94%AF%E6%8C%81%E5%88%97%E8%A1%A8.html");
									startActivity(intent);
									break;
								case 2:
									Intent rateIntent = new Intent(KuaishouActivity.this, WebViewActivity.class);
									rateIntent.putExtra("BUNDLE_KEY_TITLE", "费率及限额说明");
									rateIntent.putExtra("BUNDLE_KEY_URL", "https://public.static.example/static/client/html/%E6%94%B6%E4%BB%98%E6%AC%BE_%E9%99%90%E9%A2%9D%E8%AF%B4%E6%98%8E.html");
									startActivity(rateIntent);
									break;
								case 3:
									Intent guideIntent = new Intent(KuaishouActivity.this, WebViewActivity.class);
									guideIntent.putExtra("BUNDLE_KEY_TITLE", "使用说明");
									guideIntent.putExtra("BUNDLE_KEY_URL", "https://public.static.example/static/client/html/%E6%94%B6%E4%BB%98%E6%AC%BE_%E4%BD%BF%E7%94%A8%E8%AF%B4%E6%98%8E.html");
									startActivity(guideIntent);
									break;
							}
						}
					});
					mQMUIBottomSheet = builder.build();
				}
				mQMUIBottomSheet.show();
				break;
			case R.id.tv_set_money:
				Intent setMoneyIntent = new Intent(this, SetMoneyActivity.class);
				// Passes the shown money without its first character, the currency sign added in
				// updateReceiveInfo.
				if (tvMoney.getVisibility() == View.VISIBLE) setMoneyIntent.putExtra("BUNDLE_KEY_MONEY", tvMoney.getText().subSequence(1, tvMoney.getText().length()));
				if (tvRemarkInfo.getVisibility() == View.VISIBLE) setMoneyIntent.putExtra("BUNDLE_KEY_REMARK", tvRemarkInfo.getText());
				setMoneyIntent.putExtra("BUNDLE_KEY_TYPE", mViewBean.getType());
				startActivityForResult(setMoneyIntent, REQUEST_CODE_FOR_SET_MONEY);
				break;
			case R.id.tv_receive_record:
				Intent recordIntent = new Intent(this, TransactionRecordActivity.class);
				startActivity(recordIntent);
				break;
			case R.id.btn_scan:
				Intent intent = new Intent(this, ScanQRCodeActivity.class);
				// Request code 1001 is matched in onActivityResult to handle the scanned text.
				startActivityForResult(intent, 1001);
				break;
			case R.id.rl_bank_info:
				EventBus.getDefault().post(new MessageEvent.CardEvent(MessageEvent.EVENT_CARD_FRESH));
				ArrayList<CardBean> list;
				// Receive codes may only use cards from getCardList(1); pay codes may use all
				// cards in debug or gray builds.
				if (mKuaishouViewBeans[nowIndex].getCodeType() == CODE_TYPE_RECEIVE) {// 收款码可以选择卡【收款卡】
					list = CardManager.getInstance().getCardList(1);
				} else {
					if (Config.isDebugVersion || Config.isGrayVersion)
						list = CardManager.getInstance().getCardList();
					else list = CardManager.getInstance().getCardList(1);
				}
				String[] items = new String[list.size()];
				int index = 0;
				for (int i = 0; i < items.length; i++) {
					CardBean bean = list.get(i);
					String title = bean.getBankName();
					// The current card is pre-checked; if it is not in the list, the first item
					// stays checked.
					if (bean.getId().equals(mNowCardbean.getId())) index = i;
					if ("CREDIT".equals(bean.getType())) {
						// Each item shows bank name, card kind and the last four digits of the
						// number.
						title += " 信用卡 " + bean.getNumber().substring(bean.getNumber().length() - 4);
					} else title += " 储蓄卡 " + bean.getNumber().substring(bean.getNumber().length() - 4);
					items[i] = title;
				}
				new QMUIDialog.CheckableDialogBuilder(this).setCheckedIndex(index).addItems(items, new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						// The picked card becomes the default receive or pay card for its code
						// type, then a new code is requested with it.
						mNowCardbean = list.get(which);
						if (mKuaishouViewBeans[nowIndex].getCodeType() == CODE_TYPE_RECEIVE) {// 收款码的话，更新默认收款卡
							CardManager.getInstance().setDefaultReceiveCard(mNowCardbean.getId());
						} else CardManager.getInstance().setDefaultPayCard(mNowCardbean.getId());
						updateBankCardInfo();
						updateCodeInfo();
						dialog.dismiss();
					}
				}).create(R.style.DialogTheme2).show();
				break;
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_FOR_SET_MONEY && resultCode == RESULT_OK) {
			try {
				// The returned money is parsed and reformatted; if parsing fails for any reason
				// the raw string is stored.
				mKuaishouViewBeans[nowIndex].setMoney(UIUtils.getMoneyFormat(Double.parseDouble(data.getStringExtra("BUNDLE_KEY_MONEY"))));
			} catch (Exception e) {
				mKuaishouViewBeans[nowIndex].setMoney(data.getStringExtra("BUNDLE_KEY_MONEY"));
			}
			mKuaishouViewBeans[nowIndex].setRemark(data.getStringExtra("BUNDLE_KEY_REMARK"));
			// Shows the new money and remark, then requests a new code so the amount is carried in
			// it.
			updateReceiveInfo();
			updateBankCardInfo();
			updateCodeInfo();
		} else if (requestCode == 1001 && resultCode == RESULT_OK) {// 扫二维码
			if (data != null) {
				String result = data.getStringExtra("BUNDLE_RESULT");
				if (!TextUtils.isEmpty(result)) {
					// The scanned text length picks the handling: 36 characters are looked up on
					// the server, 44 are passed on as a union code, any other length fails with a
					// toast showing that length.
					if (result.length() == 36) {
						// Fetches the payload stored by bridge/save on the generating device.
						NetworkUtil.get("bridge/get/" + result, true, new MyJSONObjectRequestListener() {
							@Override public void onResponse(int code, String message, JSONObject data, JSONObject response) {
								Logger.d(data);
								final String content = data.optString("fuckingValue");
								if (!TextUtils.isEmpty(content)) {
									byte[] bytes;
									try {
										// Decrypts with the same key, IV and mode used in
										// updateCodeInfo; a bad hex string raises
										// IllegalArgumentException, caught below.
										bytes = EncryptUtils.decryptHexStringAES(content, Config.AES_KEY.getBytes(), "AES/CBC/PKCS5Padding", Config.iv);
										if (bytes != null) {
											if (Config.isDebugVersion) {
												Logger.d(new String(bytes));
											}
											KuaishouViewBean bean;
											try {
												bean = GsonUtils.fromJson(new String(bytes), KuaishouViewBean.class);
												if (bean != null) {
													// Codes older than 180000 ms, three minutes, are
													// rejected as expired.
													if (System.currentTimeMillis() - bean.getTime() > 180000L) {
														ToastUtils.showShort("扫码失败,二维码已过期");
													} else {
														// The same 8:00 to 22:00 window applies to paying
														// from a scanned code.
														if (checkTime()){
															ToastUtils.showShort("快收刷卡使用时间段为8:00-22:00");
														}else{
															Intent intent = new Intent(KuaishouActivity.this, ScanPayActivity.class);
															intent.putExtra("BUNDLE_KEY_BEAN", bean);
															startActivity(intent);
														}
													}
												} else {
													ToastUtils.showShort("扫码失败,解析二维码错误!");
												}
											} catch (JsonParseException e) {
												ToastUtils.showShort("扫码失败,解析二维码错误!");
												e.printStackTrace();
											}
										}
									} catch (IllegalArgumentException e) {
										ToastUtils.showShort("扫码失败,解析二维码错误");
									}
								} else {
									ToastUtils.showShort("扫码失败,信息不存在");
								}
							}

							@Override public void onError(int code, String message, JSONObject response, ANError anError) {
								// Error code -10100 is reported as an expired code; other codes
								// show the server message.
								if (code == -10100) {
									ToastUtils.showShort("扫码失败,二维码已过期" + code);
								} else ToastUtils.showShort("扫码失败,"+message);
							}

							@Override public void onFinish() {

							}
						});
					} else if (result.length() == 44) {
						// Builds a scan-pay bean carrying only the scanned union code and opens
						// the payment screen with it.
						KuaishouViewBean bean = new KuaishouViewBean();
						bean.setUnionQRCode(result);
						bean.setCodeType(CODE_TYPE_PAY);
						bean.setType(TYPE_SCAN);
						Intent intent = new Intent(KuaishouActivity.this, ScanPayActivity.class);
						intent.putExtra("BUNDLE_KEY_BEAN", bean);
						startActivity(intent);
					} else ToastUtils.showShort("扫码失败,"+result.length());
				} else {
					ToastUtils.showShort("扫码失败");
				}
			}
		}
	}

	private static final int REQUEST_CODE_FOR_BIND_CARD = 148;
	/**
	 * [银联进码]
	 * 查询绑卡情况，如果未绑卡，则弹框提示是否开通通道，开通之后生成二维码
	 */
	private void checkBindUnion() {
		// Checks the card's union binding, caching only positive answers per card id, then
		// requests the union code; unbound cards are checked again on each call.
		rlCenter3.setVisibility(View.VISIBLE);
		// A card already known to be bound skips the server check.
		if (unionCardStatus.containsKey(mNowCardbean.getId()) && unionCardStatus.get(mNowCardbean.getId())) {
			refreshUnionCode();
		} else {
			rlOffline.setVisibility(View.VISIBLE);
			llCodeInfo.setVisibility(View.INVISIBLE);
			tvOfflineTips.setText("正在检测卡资格...");
			center2.setVisibility(View.GONE);
			HashMap<String, String> param = new HashMap<>();
			param.put("id", mNowCardbean.getId());
			NetworkUtil.postWithSignature("union/checkBound", param, new MyJSONObjectRequestListener() {
				@Override public void onResponse(int code, String message, JSONObject data, JSONObject response) {
					// A missing or false result is treated as not bound and leads to the bind
					// prompt.
					boolean isBind = data.optBoolean("fuckingValue", false);
					if (isBind) {
						unionCardStatus.put(mNowCardbean.getId(), true);
						refreshUnionCode();
					} else {
						showBindTipsDialog();
					}
				}

				@Override public void onError(int code, String message, JSONObject response, ANError anError) {
					Logger.d(response);
					// Error code -10300 means the card is not supported; other errors show a toast
					// and a notice that the card needs the union feature.
					if (code == -10300) {
						tvOfflineTips.setText("暂不支持该银行卡，请更换其他银行卡");
					} else {
						ToastUtils.showShort("开通通道错误，" + message);
						tvOfflineTips.setText("该卡需开通银联功能");
					}
				}

				@Override public void onFinish() {

				}
			});
		}
	}

	/**
	 * 提示文案
	 */
	private void showBindTipsDialog() {
		// The dialog cannot be dismissed by back or by touching outside, so one of the two actions
		// must be chosen.
		new QMUIDialog.MessageDialogBuilder(this).setMessage("请点击[确定]短信验证").addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
			@Override public void onClick(QMUIDialog dialog, int index) {
				rlOffline.setVisibility(View.VISIBLE);
				llCodeInfo.setVisibility(View.INVISIBLE);
				tvOfflineTips.setText("该卡需开通银联功能");
				center2.setVisibility(View.GONE);
				dialog.dismiss();
			}
		}).addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
			// Confirm starts the bind screen while the offline panel shows the checking notice.
			@Override public void onClick(QMUIDialog dialog, int index) {
				dialog.dismiss();
				rlOffline.setVisibility(View.VISIBLE);
				llCodeInfo.setVisibility(View.INVISIBLE);
				tvOfflineTips.setText("正在检测卡资格...");
				center2.setVisibility(View.GONE);
				getUnionCode();
			}
		}).setCancelable(false).setCanceledOnTouchOutside(false).create(R.style.DialogTheme2).show();

	}

	private void getUnionCode() {
		// Opens ConfirmDialogActivity in union bind mode with a bean carrying only the card id as
		// fromBankID.
		Intent unionActivty = new Intent(KuaishouActivity.this, ConfirmDialogActivity.class);
		unionActivty.putExtra("BUNDLE_KEY_TYPE", ConfirmDialogActivity.TYPE_UNION_BIND_CARD);
		KuaishouViewBean viewBean = new KuaishouViewBean();
		viewBean.setFromBankID(mNowCardbean.getId());
		unionActivty.putExtra("BUNDLE_KEY_BEAN", viewBean);
		startActivityForResult(unionActivty, REQUEST_CODE_FOR_BIND_CARD);
	}

	private void refreshUnionCode() {
		// Only scan-pay may draw a union code; a delayed call that fires after the user switched
		// mode does nothing.
		if (nowIndex != 3) return;
		HashMap<String, String> param = new HashMap<>();
		param.put("id", mNowCardbean.getId());
		NetworkUtil.postWithSignature("union/genQR", param, new MyJSONObjectRequestListener() {
			@Override public void onResponse(int code, String message, JSONObject data, JSONObject response) {
				final String codeInfo = data.optString("qrCode");
				final long limitTime = data.optLong("validThrough");

				// Delay until the next refresh, e.g. validThrough 60000 ms ahead of now posts the
				// next request 60 seconds later.
				final long nextRefreshTime = limitTime - System.currentTimeMillis();
				Logger.d("nextRefreshTime=" + nextRefreshTime);

				// 刷新二维码
				mHandler.removeCallbacks(mRunnable);
				mHandler.removeCallbacks(mKuaiShouRunnable);
				// The next refresh is only scheduled while resumed; onResume otherwise starts a
				// new cycle.
				if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
					mHandler.postDelayed(mRunnable, nextRefreshTime);
				}

				// The QR bitmap is encoded off the UI thread and the views are updated back on it,
				// unless the activity has been destroyed.
				new Thread(new Runnable() {
					@Override public void run() {
						final Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(codeInfo, 1024, Color.BLACK, ImageUtils.getBitmap(R.mipmap.home_logo));
						runOnUiThread(new Runnable() {
							@Override public void run() {
								if (!isDestroyed()) {
									rlOffline.setVisibility(View.GONE);
									llCodeInfo.setVisibility(View.VISIBLE);
									Glide.with(ivQrcode).load(bitmap).into(ivQrcode);
								}
							}
						});
					}
				}).start();
			}

			@Override public void onError(int code, String message, JSONObject response, ANError anError) {
				Logger.d(response);
				ToastUtils.showShort("开通通道错误，" + message);
				// On failure the offline notice says the channel is under maintenance; no refresh
				// is scheduled.
				tvOfflineTips.setText("通道维护中，请稍后重试");
			}

			@Override public void onFinish() {

			}
		});
	}

	/**
	 * Created in doOnCreate and shared by both refresh timers.
	 */
	Handler mHandler;
	QMUIBottomSheet mQMUIBottomSheet;
	/**
	 * Card ids known to be bound to the union channel; only true values are stored.
	 */
	private HashMap<String, Boolean> unionCardStatus = new HashMap<>();
	/**
	 * Union timer: asks for a new code only if the current card is still known to be bound, and
	 * refreshUnionCode also requires scan-pay.
	 */
	Runnable mRunnable = new Runnable() {
		@Override public void run() {
			if (!isDestroyed()) {
				if (unionCardStatus.containsKey(mNowCardbean.getId()) && unionCardStatus.get(mNowCardbean.getId())) {
					refreshUnionCode();
				}
			}
		}
	};
	/**
	 * Card-code timer: rebuilds the code for the current mode about three minutes after the last
	 * one was drawn.
	 */
	Runnable mKuaiShouRunnable = new Runnable() {
		@Override public void run() {
			if (!isDestroyed()) {
				updateCodeInfo();
			}
		}
	};

	/**
	 * True until the first switch to the scan tab, which then opens scan-pay instead of keeping
	 * the sub tab.
	 */
	private boolean mIsFirst = true;
}
