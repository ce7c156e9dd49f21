/*
 * Hosts a WebView that loads either the URL passed in the intent or, when that is empty, the H5
 * page of a CommunityBean, with a button that jumps to Taobao. The top bar uses the title extra,
 * or the loaded page's title if none was given. Navigation to http(s) links stays inside the
 * WebView. One bind-account URL prefix is instead fetched by bindAliAccount, which marks the user
 * as bound, sets a result code and closes the activity. The WebView's pause, resume and destroy
 * follow the activity lifecycle.
 */
package com.zalletec.ylm.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;
import com.zalletec.ylm.R;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.cps.bean.CommunityBean;
import com.zalletec.ylm.util.AliUtils;
import com.zalletec.ylm.util.JumpDelegate;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.btn_login)
    QMUIRoundButton btnLogin;

    /**
     * Intent URL. When empty, the page comes from mCommunityBean instead.
     */
    String url;
    /**
     * Title extra. When empty, the top bar starts as "网页" and is replaced by the page title each
     * time a page finishes loading.
     */
    String title;
    Handler mHandler;
    /**
     * Only used when no URL was passed. It supplies the H5 page and the Taobao jump link for the
     * login button.
     */
    CommunityBean mCommunityBean;

    public static final String BUNDLE_KEY_URL = "BUNDLE_KEY_URL";
    public static final String BUNDLE_KEY_FEED_BEAN = "BUNDLE_KEY_FEED_BEAN";
    public static final String BUNDLE_KEY_TITLE = "BUNDLE_KEY_TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_web_view);
    }

    @Override
    public void doOnCreate() {
        title = getIntent().getStringExtra(WebViewActivity.BUNDLE_KEY_TITLE);
        if (TextUtils.isEmpty(title)) {
            initTopBar("网页");
        } else {
            initTopBar(title);
        }
        url = getIntent().getStringExtra(WebViewActivity.BUNDLE_KEY_URL);
        Logger.d(url);
        mCommunityBean = (CommunityBean) getIntent().getSerializableExtra(WebViewActivity.BUNDLE_KEY_FEED_BEAN);
        mHandler = new Handler();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTimers and pauseTimers act on JavaScript timers of all WebViews in the process,
        // not just this one.
        webview.onResume();
        webview.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webview.onPause();
        webview.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources. It must not be used after this call.
        webview.destroy();
    }

    private void initView() {

        webview.setWebViewClient(new QMUIWebViewClient(false, true) {
            //在 api >21以上运行时用此方法重写
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Non-http(s) schemes return false so the WebView handles them itself.
                if (!request.getUrl().getScheme().equals("http") && !request.getUrl().getScheme().equals("https")) {
                    return false;
                } else {
                    // The bind-account callback URL is not shown in the page. It is fetched by
                    // bindAliAccount, and returning true cancels the WebView navigation.
                    if (request.getUrl() != null && request.getUrl().toString().startsWith("https://api.app.example/cps/api/mobile/user/bind/tbuser")) {
                        bindAliAccount(request.getUrl().toString());
                        return true;
                    }
                    // Other http(s) links are loaded into this same WebView, so browsing never
                    // leaves the activity.
                    view.loadUrl(request.getUrl().toString());
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only when no title extra was given, so a caller-supplied title is never
                // overwritten.
                if (TextUtils.isEmpty(title)) {
                    updateTopBar(view.getTitle());
                }
            }
        });

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Compatibility mode lets an HTTPS page load some insecure subresources, such as images,
        // while blocking others.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Makes InJavaScriptLocalObj callable from page scripts under the name java_obj.
        webview.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");

        // If both the URL and the bean are missing, nothing is loaded and the login button stays
        // hidden.
        if (TextUtils.isEmpty(url)) {
            if (mCommunityBean != null) {
                webview.loadUrl(mCommunityBean.getH5Url());
                // The login button appears only on the bean path, so onViewClicked only runs when
                // mCommunityBean is set.
                btnLogin.setVisibility(View.VISIBLE);
            }
        } else {
            webview.loadUrl(url);
        }

    }

    /**
     * Sets the primary status bar colour, a bold 18sp title, and a back button that finishes the
     * activity.
     */
    private void initTopBar(String title) {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));
        com.qmuiteam.qmui.qqface.QMUIQQFaceView tv_title = topBar.setTitle(title);
        tv_title.setTextSize(com.qmuiteam.qmui.util.QMUIDisplayHelper.sp2px(this, 18));
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Unlike initTopBar, this also forces the title text to white, and it adds no back button
     * again.
     */
    private void updateTopBar(String title) {
        com.qmuiteam.qmui.qqface.QMUIQQFaceView tv_title = topBar.setTitle(title);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(com.qmuiteam.qmui.util.QMUIDisplayHelper.sp2px(this, 18));
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);

    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void getSource(String html) {
            Logger.d(html);
        }
    }


    /**
     * Stops with a toast if the bean has no jump link, and stops silently if AliUtils reports that
     * Taobao binding is not ready. Otherwise it hands the link to JumpDelegate.
     */
    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        if (TextUtils.isEmpty(mCommunityBean.getUrl())) {
            ToastUtils.showShort("跳转链接为空");
            return;
        }
        if (!AliUtils.checkTaobaoBindStatus(WebViewActivity.this)) {
            return;
        }
        JumpDelegate.gotoTaoBao(mCommunityBean.getUrl(), WebViewActivity.this);
    }

    /**
     * Fetches the intercepted bind URL with a GET. On success it stores "1" as the CPS relation
     * id, saves the user and sets REQUEST_OK. On error it shows the server message and code and
     * sets REQUEST_CANCEL. onFinish closes the activity, so the caller receives whichever result
     * code was set before it.
     */
    private void bindAliAccount(String url) {

        // In debug builds the full bind URL is logged and shown in a toast for checking.
        if (Config.isDebugVersion) {
            Logger.d(url);
            ToastUtils.showLong("Debug 提示：绑定URL为：" + url);
        }
        NetworkUtil.get(url, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String msg, JSONObject data, JSONObject response) {
                Logger.d(data.toString());
                ToastUtils.showShort("绑定成功");
                //标记已经绑定成功，1
                GlobalManager.getInstance().getYHBUser().setCpsRelationId("1");
                // Saves the changed user through GlobalManager so the bound mark is kept.
                GlobalManager.getInstance().updateYHBUser();
                WebViewActivity.this.setResult(SettingActivity.REQUEST_OK);
            }

            @Override
            public void onError(int code, String msg, JSONObject response, ANError anError) {
                Logger.d(msg + " " + code);
                ToastUtils.showShort("绑定失败 " + msg + " code=" + code);
                WebViewActivity.this.setResult(SettingActivity.REQUEST_CANCEL);
            }

            @Override
            public void onFinish() {
                WebViewActivity.this.finish();
            }
        });
    }
}
