/*
 * Splash screen that gates entry on permissions, a one-time privacy consent and a stored login.
 * Every onResume goes through SplashActivityPermissionsDispatcher. Once all permissions are
 * granted, that path calls checkAllPermission, which acts once per instance: it either shows the
 * consent dialog (until the user agrees, which is stored as key_private false) or goes straight to
 * checkLogin. checkLogin picks the next page through startMainPage or startLoginPage, and
 * gotoNextPage then opens that page and finishes this activity, holding the splash for at least
 * 500 ms after startTime.
 */
package com.zalletec.ylm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.zalletec.ylm.Manager.UMENGManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.BaseUserBean;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

public class SplashActivity extends BaseActivity {

    /**
     * Set just before checkLogin runs; gotoNextPage measures elapsed time from it.
     */
    long startTime;
    int countDown = 3;
    /**
     * 0 means the login page and 1 the main page; gotoNextPage reads it, and any other value opens
     * nothing.
     */
    int nextPage = 0;
    String jumpToScheme = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_splash);
    }

    /**
     * 初始化界面数据
     */
    @Override
    public void doOnCreate() {
        // Dark red status bar with light mode turned off, so the status bar icons are drawn light.
        BarUtils.setStatusBarColor(this, Color.parseColor("#E41107"));
        BarUtils.setStatusBarLightMode(this, false);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so returning from system settings asks for missing permissions
        // again. The consent check itself runs once.
        SplashActivityPermissionsDispatcher.checkAllPermissionWithPermissionCheck(this);
    }

    /**
     * Set when the consent check first runs, so a later resume (back from an agreement page, or
     * right after the permission result) neither asks again nor opens the next page twice.
     */
    boolean isConsentChecked = false;

    public void checkAllPermission() {
        if (isConsentChecked) {
            return;
        }
        isConsentChecked = true;
        // key_private defaults to true, so the dialog shows until the user taps agree, which
        // stores false.
        if (SPUtils.getInstance().getBoolean("key_private", true)) {
            String privacyText = "确定表示同意《隐私协议》和《用户协议》";
            SpannableString sp = new SpannableString(privacyText);
            // Index range 6 to 12 links 《隐私协议》 with its brackets. 确定表示同意 fills indexes 0 to 5 and
            // the bracketed title fills 6 to 11. The end index 12 is exclusive, so 和 at 12 stays
            // plain.
            sp.setSpan(new QMUITouchableSpan(Color.parseColor("#4A7BEA"), Color.parseColor("#4A7BEA"),
                            Color.TRANSPARENT, Color.TRANSPARENT) {
                        @Override
                        public void onSpanClick(View widget) {
                            Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                            intent.putExtra("BUNDLE_KEY_TITLE", "《隐私协议》");
                            intent.putExtra("BUNDLE_KEY_URL", "https://static.share-app.example/static/client/html/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html");
                            startActivity(intent);
                        }
                    }, 6, 12,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Index range 13 to 19 links 《用户协议》, which fills indexes 13 to 18 right after 和.
            sp.setSpan(new QMUITouchableSpan(Color.parseColor("#4A7BEA"), Color.parseColor("#4A7BEA"),
                            Color.TRANSPARENT, Color.TRANSPARENT) {
                        @Override
                        public void onSpanClick(View widget) {
                            Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                            intent.putExtra("BUNDLE_KEY_TITLE", "《用户协议》");
                            intent.putExtra("BUNDLE_KEY_URL", "https://static.share-app.example/static/client/html/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.html");
                            startActivity(intent);
                        }
                    }, 13, 19,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            // Back and outside touches cannot dismiss the dialog, so the user must pick refuse,
            // which finishes the activity, or agree, which stores consent and continues.
            new QMUIDialog.MessageDialogBuilder(SplashActivity.this)
                    .setMessage(sp)
                    .addAction(0, "拒绝", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();

                            finish();
                        }
                    })
                    .addAction(0, "同意", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();

                            SPUtils.getInstance().put("key_private", false);

                            // Timing starts only after the user agrees, so time spent reading the
                            // dialog does not count toward the 500 ms minimum.
                            startTime = System.currentTimeMillis();
                            checkLogin();
                        }
                    })
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create(R.style.DialogTheme2).show();
        } else {
            startTime = System.currentTimeMillis();
            checkLogin();
        }
    }

    /**
     * The dispatcher calls this when a rationale should be shown. The request passed in resumes
     * the system prompt or cancels it.
     */
    protected void showAskDialog(final PermissionRequest request) {
        showRationaleDialog("请授予权限,否则程序无法运行！", request);
    }

    protected void onPermissionDeny() {
        ToastUtils.showShort("请给予对应权限");
    }

    /**
     * The dispatcher calls this when permissions are denied and no rationale would be shown.
     */
    protected void onNeverAskAgain() {
        ToastUtils.showShort("请到设置中开启对应权限，否则无法使用该应用");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that the dispatcher can call checkAllPermission when all
        // permissions are granted, or one of the deny handlers otherwise.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 显示对话框
     *
     * @param pMsg
     */
    private void showRationaleDialog(String pMsg, final PermissionRequest pPermissionRequest) {

        // The dialog cannot be cancelled, so the request always ends in proceed, which asks the
        // system again, or cancel, which reaches onPermissionDeny.
        new AlertDialog.Builder(this)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pPermissionRequest.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pPermissionRequest.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(pMsg)
                .show();
    }

    Handler handler;

    //启动主页
    private void startMainPage() {
        nextPage = 1;
    }

    //启动登陆页面
    private void startLoginPage() {
        nextPage = 0;
    }

    //前往下一个页面
    private void gotoNextPage() {
        // Enforces a minimum splash time of 500 ms from startTime. For example, if the login check
        // finished after 200 ms, the calling thread sleeps 300 ms more; at 500 ms or later there
        // is no wait.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed < 500) {
            try {
                Thread.sleep(500 - elapsed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (nextPage == 0) {
            //删除别名
            UMENGManager.getInstance().deleteAlias(SPUtils.getInstance().getString("SP_KEY_USER_ID"));
            //跳登陆页
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);

            finish();

        } else if (nextPage == 1) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);

            finish();
        }
    }

    //登陆
    private void checkLogin() {
        String token = SPUtils.getInstance().getString("SP_KEY_TOKEN");
        String cpsToken = SPUtils.getInstance().getString("SP_KEY_CPS_TOKEN");
        String id = SPUtils.getInstance().getString("SP_KEY_USER_ID");

        // All three stored values must be non-empty to restore the session; if any is missing, the
        // login page is chosen without a network call.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(cpsToken)) {
            // Both tokens are put into their Config classes before the user info request is sent.
            Config.TOKEN = token;
            com.zalletec.ylm.cps.app.Config.TOKEN = cpsToken;

            NetworkUtil.get("user/" + id + "/info", true, new MyJSONObjectRequestListener() {

                @Override
                public void onResponse(int code, String msg, JSONObject jsonObject, JSONObject jsonObjectExtras) {
                    Logger.d(jsonObject);
                    // The response is parsed into BaseUserBean and stored as the global user,
                    // which screens such as ShareCardActivity later read through getYHBUser.
                    BaseUserBean userBean = GsonUtils.fromJson(jsonObject.toString(), BaseUserBean.class);
                    //设置用户数据
                    GlobalManager.getInstance().setYHBUser(userBean);

                    //跳主页
                    startMainPage();

                    //跳转
                    gotoNextPage();
                }

                @Override
                public void onError(int code, String msg, JSONObject jsonObjectExtras, ANError error) {
                    // A failed user info request sends the user to the login page.
                    startLoginPage();
                    //跳转
                    gotoNextPage();
                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            startLoginPage();
            //跳转
            gotoNextPage();
        }
    }

}
