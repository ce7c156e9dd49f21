/*
 * Shows one product's detail page: an image banner, a web description, the price after coupon, the
 * commission, coupon details and VIP earnings text. The data comes either from a GoodInfoBean
 * passed in the Intent or from the server, fetched by item id, after which initDate fills the
 * views. Clicks go through onViewClicked to a buy flow (tips dialog, then gotoBuyPage), a share
 * flow (getSharePicURL, then downloadSharePicture, then SharePictureActivity), favoriting, a rules
 * page or the VIP screen. The buy, share and favorite paths read mGoodInfoBean, so they depend on
 * initDate's data being present; picURL and mFile cache the share image between share taps.
 */
package com.zalletec.ylm.cps.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.activity.MainActivity;
import com.zalletec.ylm.activity.WebViewActivity;
import com.zalletec.ylm.activity.cps.SharePictureActivity;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.cps.bean.GoodInfoBean;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.util.AliUtils;
import com.zalletec.ylm.util.CPSUtils;
import com.zalletec.ylm.util.JumpDelegate;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.TipsDialogUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 1. 从商品点进来，传递GoodInfoBean bean的key 为BUNDLE_KEY_BEAN
 * 2. 应该分享模式进来， 传递淘宝商品id的key 为 BUNDLE_KEY_ID
 */
public class GoodDetailActivity extends BaseActivity {
    /**
     * Intent extra key for a serialized GoodInfoBean; doOnCreate checks it first and uses its data
     * without a network request.
     */
    public static final String BUNDLE_KEY_BEAN = "BUNDLE_KEY_BEAN";
    /**
     * Intent extra key for an item id string; it is read only when no bean extra is present, and
     * it triggers a detail request.
     */
    public static final String BUNDLE_KEY_ID = "BUNDLE_KEY_ID";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.banner_shop)
    BGABanner bannerShop;

    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_shop_info_price)
    TextView tvShopInfoPrice;
    @BindView(R.id.tv_shop_info_old_price)
    TextView tvShopInfoOldPrice;
    @BindView(R.id.tv_shop_info_earn_money)
    TextView tvShopInfoEarnMoney;
    @BindView(R.id.webview_shop_detail)
    QMUIWebView webviewShopDetail;
    @BindView(R.id.tv_sales)
    TextView tvSales;
    @BindView(R.id.tv_share_money)
    TextView tvShareMoney;
    @BindView(R.id.ll_promotion_list)
    LinearLayout llPromotionList;
    @BindView(R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @BindView(R.id.tv_coupon_time)
    TextView tvCouponTime;
    @BindView(R.id.ll_return_rule)
    LinearLayout llReturnRule;
    @BindView(R.id.tv_save_money)
    TextView tvSaveMoney;
    @BindView(R.id.btn_shop_info_buy)
    QMUIRoundRelativeLayout btnShopInfoBuy;
    @BindView(R.id.tv_vip_text)
    TextView tvVipText;
    @BindView(R.id.tv_vip_most_earn)
    TextView tvVipMostEarn;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.rl_shop_info)
    RelativeLayout rlShopInfo;
    @BindView(R.id.tv_detail_title)
    TextView tvDetailTitle;
    @BindView(R.id.ll_back_vip_info)
    LinearLayout llBackVipInfo;
    @BindView(R.id.ll_shop_info_favorite)
    LinearLayout llShopInfoFavorite;
    @BindView(R.id.iv_good_info_favorite)
    ImageView ivGoodInfoFavorite;
    @BindView(R.id.btn_shop_info_share)
    QMUIRoundRelativeLayout btnShopInfoShare;
    /**
     * Set from the Intent in doOnCreate or from the detail response in initFromID; every pricing,
     * share, favorite and buy step reads it.
     */
    GoodInfoBean mGoodInfoBean;
    /**
     * Loading dialog built once on the first download and reused on later downloads; its showing
     * state also gates the completion callback.
     */
    QMUITipDialog mQMUITipDialog;
    /**
     * Downloaded share picture; once non-null, later share taps open SharePictureActivity at once
     * instead of downloading again.
     */
    File mFile;
    /**
     * Share image URL returned by the shareItem request; null or the literal text "null" means it
     * has to be requested again.
     */
    String picURL;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_good_detail);

    }

    @Override
    public void doOnCreate() {
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, true);

        initView();

        // The bean extra takes priority: with it, initDate runs immediately; without it, an id
        // extra is required, and an empty or missing id closes the screen.
        mGoodInfoBean = (GoodInfoBean) getIntent().getSerializableExtra(BUNDLE_KEY_BEAN);
        if (mGoodInfoBean == null) {
            String id = getIntent().getStringExtra(BUNDLE_KEY_ID);
            if (TextUtils.isEmpty(id)) {
                finish();
                return;
            }
            initFromID(id);
        } else {
            initDate();
        }
        // Long-pressing the title copies it to the clipboard as plain text; returning false leaves
        // the long click unconsumed.
        tvGoodName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = null; // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                mClipData = ClipData.newPlainText("tvGoodName", tvGoodName.getText().toString());
                cm.setPrimaryClip(mClipData);
                ToastUtils.showShort("复制成功");

                return false;
            }
        });
    }

    /**
     * Configures the banner and the WebView; doOnCreate calls this before any data is set, so both
     * are ready when initDate or the network callback supplies content.
     */
    private void initView() {
        // 设置bga轮播图
        bannerShop.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // 为接口添加https 否则加载失败
                if (model.startsWith("//")) {
                    Glide.with(GoodDetailActivity.this)
                            .load("https:" + model)
                            .placeholder(R.drawable.squre_logo)
                            .error(R.drawable.squre_logo)
                            .centerCrop()
                            .dontAnimate() // 关闭Glide的渐入动画效果
                            .into(itemView);
                } else {
                    Glide.with(GoodDetailActivity.this)
                            .load(model)
                            .placeholder(R.drawable.squre_logo)
                            .error(R.drawable.squre_logo)
                            .centerCrop()
                            .dontAnimate() // 关闭Glide的渐入动画效果
                            .into(itemView);
                }
            }
        });

        // http and https links are loaded inside this same WebView, and true stops the default
        // handling; links with other schemes return false and go to the WebView's default
        // handling.
        webviewShopDetail.setWebViewClient(new QMUIWebViewClient(false, true) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if ("http".equals(request.getUrl().getScheme()) || "https".equals(request.getUrl().getScheme())) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }
                return false;
            }
        });

        // JavaScript and mixed content are enabled here for the description page that initDate
        // loads.
        WebSettings webSettings = webviewShopDetail.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 添加混合模式 否则加载显示失败
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    /**
     * Fills every product view from mGoodInfoBean; it runs either straight from doOnCreate or from
     * the detail request callback.
     */
    private void initDate() {
        // 设置图片轮播
        bannerShop.setData(mGoodInfoBean.getSmallImages(), null);
        bannerShop.startAutoPlay();
        // 设置详情页视图
        webviewShopDetail.loadUrl("https://mdetail.tmall.com/templates/pages/desc?id=" + mGoodInfoBean.getItemId());
        // 设置商品名称
        tvGoodName.setText(mGoodInfoBean.getTitle());
        // 设置月销量
        tvSales.setText("月销" + mGoodInfoBean.getVolume() + "笔");
        // "##.##" keeps at most two decimals and drops trailing zeros, so 29.90 prints as "29.9"
        // and 30.0 prints as "30".
        NumberFormat nf = new DecimalFormat("##.##");
        // A price that fails to parse stays 0, so the displayed price falls back to minus the
        // coupon, or to 0.
        double zkFinalPrice = 0d;
        try {
            zkFinalPrice = Double.parseDouble(mGoodInfoBean.getZkFinalPrice());
        } catch (Exception e) {
            // 解析出错
        }

        // A null or non-numeric coupon amount makes parseDouble throw, so couponAmount stays 0 and
        // the price after coupon equals the final price.
        double couponAmount = 0;
        try {
            couponAmount = Double.parseDouble(mGoodInfoBean.getCouponAmount());
        } catch (Exception e) {
            // 解析出错
        }

        // 设置券后价格
        tvShopInfoPrice.setText("" + nf.format(zkFinalPrice - couponAmount));

        // 原价格
        tvShopInfoOldPrice.setText("淘宝价 ￥" + mGoodInfoBean.getZkFinalPrice());

        // Adds the strike-through flag while keeping the paint's other flags, so the original
        // price shows crossed out.
        tvShopInfoOldPrice.getPaint().setFlags(tvShopInfoOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // 返利

        double currentBound = 0;
        // Commission input is rate × price after coupon × 0.01. For example, rate "20", price 39.9
        // and coupon 10 give 20 × 29.9 × 0.01 = 5.98, which is passed to
        // CPSUtils.getCurrentBounds; the same result fills all three money labels.
        try {
            currentBound = CPSUtils.getCurrentBounds(
                    Double.parseDouble(mGoodInfoBean.getCommissionRate())
                            * (zkFinalPrice - couponAmount) * 0.01);
            tvShopInfoEarnMoney.setText("返佣￥" + nf.format(currentBound));
            tvShareMoney.setText("￥" + nf.format(currentBound));
            tvSaveMoney.setText("￥" + nf.format(currentBound));
        } catch (Exception e) {
            // 解析出错
            tvShopInfoEarnMoney.setText("返佣￥0.00");
            // A missing or non-numeric commission rate lands here and shows fixed zero amounts
            // instead.
            tvShareMoney.setText("￥0.00");
            tvSaveMoney.setText("￥0.00");
        }

        // Only users whose vipType is "ORDINARY" see a maximum-earnings figure from
        // CPSUtils.getMaxBounds, using the same commission input as above; any other type hides
        // tvVipText and shows the user's VIP level text.
        if ("ORDINARY".equals(GlobalManager.getInstance().getYHBUser().getUser().getVipType())) {
            //最高赚
            try {
                tvVipMostEarn.setText("最高赚" + nf.format(CPSUtils.getMaxBounds(Double
                        .parseDouble(mGoodInfoBean.getCommissionRate())
                        * (zkFinalPrice - couponAmount) * 0.01)) + "元"
                );
            } catch (Exception e) {
                // 解析出错
                tvVipMostEarn.setText("最高赚0.00元");
            }

        } else {
            // 设置为vip文字
            tvVipText.setVisibility(View.GONE);
            // The VIP level text is read from the global user object, not from the product.
            tvVipMostEarn.setText("已享有VIP" + GlobalManager.getInstance().getYHBUser().getVipCps() + "等级返佣");

        }
        // 设置优惠券
        if (mGoodInfoBean.getCouponAmount() == null) {
            // With no coupon amount, the whole coupon block is hidden, and tvSaveMoney keeps the
            // commission-only value set above.
            llPromotionList.setVisibility(View.GONE);
        } else {
            // 设置优惠券金额
            tvCouponPrice.setText("" + mGoodInfoBean.getCouponAmount());
            // Overwrites the earlier commission-only saving with coupon plus commission. For
            // example, coupon 10 and commission 5.98 show "￥15.98".
            tvSaveMoney.setText("￥" + nf.format(couponAmount + currentBound));

            try {
                // Start and end are expected as millisecond strings and are formatted as "MM月dd日";
                // if either fails to parse, the raw strings are shown joined by "-".
                tvCouponTime.setText(TimeUtils.millis2String(Long.parseLong(mGoodInfoBean.getCouponStartTime()), "MM月dd日") +
                        "-" + TimeUtils.millis2String(Long.parseLong(mGoodInfoBean.getCouponEndTime()), "MM月dd日"));

            } catch (Exception e) {
                // 解析错误
                tvCouponTime.setText(mGoodInfoBean.getCouponStartTime() + "-" + mGoodInfoBean.getCouponEndTime());
            }


        }

    }

    /**
     * Fetches the product by id when the screen was opened with only BUNDLE_KEY_ID; a successful
     * parse replaces mGoodInfoBean and then fills the views.
     */
    private void initFromID(String id) {
        JSONObject submitJsonObject = new JSONObject();
        try {
            submitJsonObject.put("itemId", id);
        } catch (Exception e) {
            // JSONException
        }

        NetworkUtil.post("/api/mobile/item/detail", submitJsonObject, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                Logger.d(response);
                // The response's data object is converted with Gson; a null result leaves the
                // views empty and shows an error toast.
                GoodInfoBean bean = GsonUtils.fromJson(data.toString(), GoodInfoBean.class);
                if (bean != null) {
                    mGoodInfoBean = bean;
                    initDate();
                } else {
                    ToastUtils.showShort("加载商品详情错误,数据初始化失败");
                }
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {
                Logger.d(code + " message" + message + " response=" + response);
                ToastUtils.showShort("加载商品详情错误 " + message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns the status bar light mode back off, undoing the setting made in doOnCreate.
        BarUtils.setStatusBarLightMode(this, false);
    }

    @OnClick({R.id.btn_shop_info_buy, R.id.iv_back, R.id.ll_back_vip_info, R.id.btn_shop_info_share, R.id.ll_shop_info_favorite, R.id.ll_return_rule, R.id.ll_promotion_list})
    public void onViewClicked(View view) {
        // Buy and promotion-list clicks share one path. They pass the already formatted label
        // texts, such as "￥5.98" and "29.9", into the tips dialog message.
        switch (view.getId()) {
            case R.id.btn_shop_info_buy:
            case R.id.ll_promotion_list:
                showTipsDialog(tvShareMoney.getText().toString(), tvShopInfoPrice.getText().toString());
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_back_vip_info:
                // Brings the existing MainActivity forward, posts the go-to-VIP event on the
                // default EventBus and then closes this screen.
                Intent intent = new Intent(GoodDetailActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_GOTO_VIP) {
                });
                finish();
                break;
            case R.id.btn_shop_info_share:
                // Sharing starts only when AliUtils.checkTaobaoBindStatus returns true; otherwise
                // the click does nothing here.
                if (AliUtils.checkTaobaoBindStatus(this)) {
                    getSharePicURL();
                }

                break;
            case R.id.ll_shop_info_favorite:
                // 收藏
                addToFavorite();
                break;
            case R.id.ll_return_rule:
                Intent returnRuleIntent = new Intent(GoodDetailActivity.this, WebViewActivity.class);
                returnRuleIntent.putExtra(WebViewActivity.BUNDLE_KEY_TITLE, "常见问题");
                returnRuleIntent.putExtra(WebViewActivity.BUNDLE_KEY_URL, "https://static.example/static/client/html/%E5%95%86%E5%93%81%E8%AF%A6%E6%83%85_%E8%BF%94%E4%BD%A3%E8%A7%84%E5%88%99.html");
                startActivity(returnRuleIntent);
                break;
        }
    }

    /**
     * Uses the cached picURL if present. Otherwise it requests one, and the response stores it in
     * picURL before downloading, so later taps skip the request.
     */
    private void getSharePicURL() {
        if (picURL != null && !"null".equals(picURL)) {
            downloadSharePicture();
        } else {
            // 无分享图片时请求分享图片
            JSONObject submitJsonObject = new JSONObject();
            try {
                String imageURL;
                // The white image is preferred; when it is empty, the main picture is used, and a
                // protocol-relative result is prefixed with "https:".
                if (TextUtils.isEmpty(mGoodInfoBean.getWhiteImage())) {
                    imageURL = mGoodInfoBean.getPictUrl();
                } else {
                    imageURL = mGoodInfoBean.getWhiteImage();
                }
                if (imageURL != null && imageURL.startsWith("//")) {
                    imageURL = "https:" + imageURL;
                }
                submitJsonObject.put("itemId", mGoodInfoBean.getItemId());
                submitJsonObject.put("itemPic", imageURL);
                // The coupon share URL always gets "https:" prepended, unlike the image URL, which
                // is prefixed only when it starts with "//".
                submitJsonObject.put("url", "https:" + mGoodInfoBean.getCouponShareUrl());
                submitJsonObject.put("contributorCode", GlobalManager.getInstance().getYHBUser().getCpsRelationId());
                // The whole bean is serialized with fastjson and sent alongside the individual
                // fields.
                submitJsonObject.put("goodInfo", JSON.toJSON(mGoodInfoBean));


            } catch (Exception e) {
                // JSONException
            }

            NetworkUtil.post("/api/mobile/item/shareItem", submitJsonObject
                    , new MyJSONObjectRequestListener() {
                @Override
                public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                    // picURL is stored before checking it, so an empty or "null" value is kept and
                    // the request is repeated on the next tap.
                    picURL = data.optString("url");
                    if (picURL != null && !"null".equals(picURL)) {
                        downloadSharePicture();
                    } else {
                        ToastUtils.showShort("加载商品详情图错误,图片为空");
                    }
                }

                @Override
                public void onError(int code, String message, JSONObject response, ANError anError) {
                    Logger.d(code + " message" + message + " response=" + response);
                    ToastUtils.showShort("加载商品详情图错误 " + message);
                }

                @Override
                public void onFinish() {

                }
            });


        }
    }

    /**
     * Opens SharePictureActivity with the local picture file, downloading it into the cache
     * directory first unless mFile already holds it.
     */
    private void downloadSharePicture() {
        if (mFile != null) {// 下载过了。
            Intent intent = new Intent(GoodDetailActivity.this, SharePictureActivity.class);
            intent.putExtra(SharePictureActivity.BUNDLE_KEY_FILE_PATH, mFile.getAbsolutePath());
            intent.putExtra(SharePictureActivity.BUNDLE_KEY_ITEM_ID, "" + mGoodInfoBean.getItemId());
            startActivity(intent);
            return;
        }
        if (mQMUITipDialog == null) {
            mQMUITipDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在下载图片...")
                    .create(false);
        }
        // Guarding show keeps repeated taps from stacking the same loading dialog.
        if (!mQMUITipDialog.isShowing()) {
            mQMUITipDialog.show();
        }

        // The file name joins the current time in milliseconds with the MD5 hex of picURL, so each
        // download gets a new name in the cache directory.
        String filePath = getCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + EncryptUtils.encryptMD5ToString(picURL);
        File tempFile = new File(filePath);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        NetworkUtil.downloadFile(picURL, tempFile, false, new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                // The file is recorded and the share screen opened only while the loading dialog
                // is still showing; if it was dismissed in the meantime, the downloaded file is
                // not kept in mFile.
                if (mQMUITipDialog.isShowing()) {
                    mQMUITipDialog.dismiss();
                    mFile = tempFile;
                    Intent intent = new Intent(GoodDetailActivity.this, SharePictureActivity.class);
                    intent.putExtra(SharePictureActivity.BUNDLE_KEY_FILE_PATH, mFile.getAbsolutePath());
                    intent.putExtra(SharePictureActivity.BUNDLE_KEY_ITEM_ID, "" + mGoodInfoBean.getItemId());
                    startActivity(intent);
                }
            }

            @Override
            public void onError(ANError anError) {
                // On failure mFile stays null, so the next share tap downloads again.
                ToastUtils.showShort("下载分享图片错误 " + anError.getErrorDetail());
                if (mQMUITipDialog.isShowing()) {
                    mQMUITipDialog.dismiss();
                }
            }
        });
    }

    /**
     * 添加到收藏
     */
    private void addToFavorite() {
        // Sends the item id plus the serialized bean to the collect endpoint; on success the
        // favorite row is disabled and its icon switched to the active image.
        JSONObject submitJsonObject = new JSONObject();
        try {
            submitJsonObject.put("itemId", mGoodInfoBean.getItemId());
            submitJsonObject.put("goodInfo", JSON.toJSON(mGoodInfoBean));
        } catch (Exception e) {
            // JSONException
        }

        NetworkUtil.post("/api/mobile/user/collect", submitJsonObject, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                ToastUtils.showShort("收藏商品成功！");
                llShopInfoFavorite.setEnabled(false);
                ivGoodInfoFavorite.setImageDrawable(getResources().getDrawable(R.mipmap.collect_active));

            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {
                Logger.d(code + " message" + message + " response=" + response);
                // Error code -101 gets the same success toast and UI change as onResponse; any
                // other code shows the failure message.
                if (code == -101) {
                    ToastUtils.showShort("收藏商品成功！");
                    llShopInfoFavorite.setEnabled(false);
                    ivGoodInfoFavorite.setImageDrawable(getResources().getDrawable(R.mipmap.collect_active));
                } else {
                    ToastUtils.showShort("收藏商品失败 " + message);
                }


            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Shows the commission reminder unless the per-user flag (user id + "_TIPS") is already true
     * in SPUtils, in which case it goes straight to gotoBuyPage.
     */
    private void showTipsDialog(String returnMoney, String payMoney) {
        // 若已经提示 则进入页面
        if (SPUtils.getInstance().getBoolean(GlobalManager.getInstance().getYHBUser().getUser().getId() + "_TIPS", false)) {
            gotoBuyPage();
            return;
        }
        // 展示提示
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(GoodDetailActivity.this)
                .setTitle("返利提醒")
                .setMessage("1. 下单实付￥" + payMoney + "元，预计返" + returnMoney + "元，实际返利以到账为准。\n" +
                        " 2.不要使用淘红包、集分宝、淘金币等任何抵扣方式。");
        // "不再提醒" stores the flag and only dismisses the dialog, so this tap does not continue to
        // the buy page; the flag takes effect on the next buy click.
        builder.addAction(0, "不再提醒", QMUIDialogAction.ACTION_PROP_NEUTRAL, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                SPUtils.getInstance().put(GlobalManager.getInstance().getYHBUser().getUser().getId() + "_TIPS", true);
            }

        })
                .addAction(0, "明白，继续购买", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        gotoBuyPage();
                        dialog.dismiss();
                    }

                });
        // The content view is looked up after create, and its first child is cast to TextView so
        // the two-line message can be left-aligned.
        QMUIDialog dialog = builder.create(R.style.DialogTheme2);

        ((TextView) ((android.view.ViewGroup) dialog.findViewById(R.id.qmui_dialog_content_id)).getChildAt(0)).setGravity(Gravity.LEFT);

        dialog.show();

    }

    /**
     * Opens the product's coupon share URL through JumpDelegate. It stops first when
     * AliUtils.checkTaobaoBindStatus is false, and it shows an auto-dismissing tip when the URL is
     * null.
     */
    private void gotoBuyPage() {
        if (!AliUtils.checkTaobaoBindStatus(this)) {
            return;
        }
        if (mGoodInfoBean.getCouponShareUrl() == null) {
            TipsDialogUtil.showTipsAutoDismiss(this, "购买链接为空");
            return;
        }
        JumpDelegate.gotoTaoBao(mGoodInfoBean.getCouponShareUrl(), this);

    }
}
