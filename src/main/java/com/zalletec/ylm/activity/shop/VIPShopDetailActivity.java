/*
 * Shows one VIP item passed as an intent extra: its banner image, name, formatted price,
 * description and a web page loaded from its detail URL. Buying goes through SelectNumActivity to
 * get a quantity. If the picker returns with the buy flag, ConfirmOrderActivity opens with the
 * item and the quantity. Items of type 0 are capped at 3 per purchase and first ask for
 * confirmation when the user's VIP type is "PAYED"; other items allow up to 999.
 */
package com.zalletec.ylm.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.VIPItemBean;
import com.zalletec.ylm.util.UIUtils;

public class VIPShopDetailActivity extends BaseActivity {
    public static final String BUNDLE_KEY_BEAN = "BUNDLE_KEY_BEAN";
    private static final int REQUEST_FOR_SELECT = 1001;
    private static final int REQUEST_FOR_BUY = 1002;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.fragment)
    RelativeLayout fragment;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.webview)
    WebView webview;

    VIPItemBean mVIPItemBean;
    /**
     * Last chosen quantity. It is passed back into the picker so the picker reopens at the
     * previous value, and it is forwarded to ConfirmOrderActivity.
     */
    private int mSelectNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_vipshop_detail);
    }

    @Override
    public void doOnCreate() {
        mVIPItemBean = (VIPItemBean) getIntent().getSerializableExtra(BUNDLE_KEY_BEAN);
        // Without the item bean there is nothing to display, so the screen closes before any view
        // setup reads it.
        if(mVIPItemBean==null){
            finish();
            return;
        }

        topBar.setTitle("商品详情");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back)
                .setOnClickListener(view -> finish());
        Glide.with(this)
                .load(mVIPItemBean.getBannerPics().get(0))
                .into(ivImage);

        tvTitle.setText(mVIPItemBean.getName());
        tvPrice.setText(UIUtils.getMoneyFormat(mVIPItemBean.getPrice()));
        tvDesc.setText(mVIPItemBean.getDesc());

        webview.setWebViewClient(new QMUIWebViewClient(false, true){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // http and https links are loaded inside this WebView instead of leaving it.
                // Returning false for any other scheme leaves it to the WebView's default
                // handling.
                if ("http".equals(request.getUrl().getScheme()) || "https".equals(request.getUrl().getScheme())) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }
                return false;
            }

        });
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webview.loadUrl(mVIPItemBean.getDetailUrl());
    }


    @OnClick(R.id.btn_buy)
    public void onViewClicked() {
        // For a type 0 item while the user already holds a paid VIP, a confirm dialog appears.
        // Only its confirm action goes on to selectNum; the other action just closes the dialog.
        if(mVIPItemBean.getItemType()==0&& GlobalManager.getInstance().getYHBUser().getUser().getVipType().equals("PAYED")){
            new QMUIDialog.MessageDialogBuilder(this)
                    .setMessage("当前已有VIP，是否继续购买?")
                    .addAction(0, "我再想想", QMUIDialogAction.ACTION_PROP_NEUTRAL, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .addAction(0,"确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            selectNum();
                            dialog.dismiss();
                        }
                    })
                    .create(R.style.DialogTheme2).show();
        }else{
            selectNum();
        }

    }


    private void selectNum(){
        Intent intent = new Intent(this, SelectNumActivity.class);
        intent.putExtra(SelectNumActivity.BUNDLE_KEY_NUM, mSelectNum);
        // The limit is 3 for type 0 items and 999 otherwise; SelectNumActivity applies it in both
        // its text watcher and its buttons.
        intent.putExtra(SelectNumActivity.BUNDLE_KEY_MAX_NUM, mVIPItemBean.getItemType()==0?3:999);
        startActivityForResult(intent, REQUEST_FOR_SELECT);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker exits return RESULT_OK with a quantity, so the quantity is saved either way.
        // Only the buy exit sets BUNDLE_KEY_GO_BUY and leads on to ConfirmOrderActivity.
        if (requestCode == REQUEST_FOR_SELECT && resultCode == RESULT_OK && data != null) {
            mSelectNum = data.getIntExtra(SelectNumActivity.BUNDLE_KEY_NUM, 1);
            if(data.getBooleanExtra(SelectNumActivity.BUNDLE_KEY_GO_BUY,false)){
                Intent intent = new Intent(this, ConfirmOrderActivity.class);
                intent.putExtra(ConfirmOrderActivity.BUNDLE_KEY_NUM, mSelectNum);
                intent.putExtra(ConfirmOrderActivity.BUNDLE_KEY_BEAN, mVIPItemBean);
                startActivityForResult(intent, REQUEST_FOR_BUY);
            }
        }


    }
}
