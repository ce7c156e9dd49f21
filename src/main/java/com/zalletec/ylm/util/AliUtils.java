/*
 * Wraps the Alibc trade SDK for Taobao login, logout and opening item or shop pages. Every public
 * jump method funnels into prepareJumpTo, which checks the SDK session, runs the login flow first
 * if needed and retries itself on success. It then hands off to jumpTo, which builds display and
 * taoke parameters and opens the target through openByBizCode when a page object is given, or
 * openByUrl when the page is null. SDK results are logged and then forwarded to the caller's
 * callback when one was passed. The binding checks look at the cps relation id on the global user,
 * not at the SDK session, and checkTaobaoBindStatus prompts the user to authorize in
 * WebViewActivity.
 */
package com.zalletec.ylm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.WebViewActivity;
import com.zalletec.ylm.app.GlobalManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 阿里 api 接口相关
 */
public class AliUtils {
    /**
     * Request-type tags handed through prepareJumpTo to jumpTo. Only JUMP_TO_SHOP_DETAIL changes
     * behaviour, and only together with an AlibcShopPage.
     */
    private static int JUMP_TO_GOOD_DETAIL = 0;
    private static int JUMP_TO_SHOP_DETAIL = 1;
    /**
     * 淘宝授权操作
     */
    public static void BindAliAccount(AlibcLoginCallback loginCallback) {
        // Shows the SDK login UI. The wrapper callback logs the result and forwards it to the
        // caller's callback, which may be null.
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // Debug mode is switched on each time the login is shown.
        alibcLogin.turnOnDebug();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                // The session is read from the singleton after success, for logging only.
                Logger.i("获取淘宝用户信息: " + AlibcLogin.getInstance().getSession());
                //已经成功登录，获取用户openid 和 nick
                if (loginCallback != null)
                    loginCallback.onSuccess(loginResult, openId, userNick);
            }

            @Override
            public void onFailure(int code, String msg) {
                //登录失败
                Logger.d("code= " + code + " msg=" + msg);
                if (loginCallback != null)
                    loginCallback.onFailure(code, msg);
            }
        });
    }

    /**
     *  退出淘宝授权操作
     */
    public static void UnBindAliAccount(AlibcLoginCallback loginCallback) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // Logout mirrors login: the result is logged, then forwarded if the caller passed a
        // callback.
        alibcLogin.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                Logger.d("loginResult=" + loginResult + " openId=" + openId + " userNick=" + userNick);
                if (loginCallback != null)
                    loginCallback.onSuccess(loginResult, openId, userNick);
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.d("code= " + code + " msg=" + msg);
                if (loginCallback != null)
                    loginCallback.onFailure(code, msg);
            }
        });
    }

    public static boolean isBindTaobaoWebView() {
        // Bound means the global user has a non-empty cps relation id, so null and "" both count
        // as unbound. This is independent of the SDK login state that prepareJumpTo checks.
        return !TextUtils.isEmpty(GlobalManager.getInstance().getYHBUser().getCpsRelationId());
    }



    // 显示商品详情
    public static void jumpToDetailPage(final Activity activity, String itemId, AlibcTradeCallback callback) {
        // Item page by id. No seller id is passed for goods.
        AlibcBasePage page = new AlibcDetailPage(itemId);
        prepareJumpTo(activity, page, null, JUMP_TO_GOOD_DETAIL, null, callback);
    }


    // 显示商家的主页
    public static void jumpToShopDetailPage(final Activity activity, String shopId, String sellerID, AlibcTradeCallback callback) {
        // Shop page by id. The sellerID is later put into the taoke extra params under "sellerId".
        AlibcBasePage page = new AlibcShopPage(shopId);
        prepareJumpTo(activity, page, null, JUMP_TO_SHOP_DETAIL, sellerID, callback);
    }

    // 显示商家的主页
    public static void jumpToShopDetailPageWithURL(final Activity activity, String url, String sellerID, AlibcTradeCallback callback) {
        // The URL variants pass a null page, so jumpTo takes the openByUrl branch. For shops, the
        // sellerID is then not added, because the page is not an AlibcShopPage.
        prepareJumpTo(activity, null, url, JUMP_TO_SHOP_DETAIL, sellerID, callback);
    }

    // 显示商品详情页
    public static void jumpToGoodDetailPageWithURL(final Activity activity, String url, AlibcTradeCallback callback) {
        prepareJumpTo(activity, null, url, JUMP_TO_GOOD_DETAIL, null, callback);
    }

    /**
     * 准备跳转，未登录淘宝时先授权
     */
    private static void prepareJumpTo(final Activity activity, AlibcBasePage page, String url, int requestType, final String sellerID, final AlibcTradeCallback callback){
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // Without an SDK session, login runs first. On success this method calls itself again with
        // the same arguments, now passes the isLogin check and reaches jumpTo. On failure only a
        // toast is shown, and the caller's callback is never invoked.
        if (!alibcLogin.isLogin()) {
            BindAliAccount(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int loginResult, String openId, String userNick) {
                    prepareJumpTo(activity, page, url, requestType, sellerID, callback);
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils.showShort("淘宝绑定失败， code=" + code + " message=" + msg);
                }
            });
        } else {
            jumpTo(activity, page, url, requestType, sellerID, callback);
        }
    }


    /**
     * 普通方式 打开页面
     */
    private static void jumpTo(final Activity activity, AlibcBasePage page, String url, int requestType, final String sellerID, final AlibcTradeCallback callback) {
        // Prefers the native Taobao client. If it cannot be opened, the fail mode sends the user
        // to download it.
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Native);
        showParams.setClientType("taobao");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
        // The taoke params are built with empty fields, then given a pid and adzone id. The extra
        // map carries the taoke app key.
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.setPid("YOUR_TAOKE_PID");
        taokeParams.setAdzoneid("YOUR_ADZONE_ID");
        Map<String, String> exParams = new HashMap<>();
        exParams.put("taokeAppkey", "YOUR_TAOKE_APP_KEY");
        // Both checks are needed: the shop URL path has the shop request type but a null page, so
        // sellerId is only added for a real shop page object.
        if (requestType == JUMP_TO_SHOP_DETAIL && page instanceof AlibcShopPage) {
            // 卖家数字id
            exParams.put("sellerId", sellerID);
        }
        taokeParams.setExtraParams(exParams);

        Map<String, String> trackParams = new HashMap<>();

       // With a page, it opens by biz code, using "shop" for shop pages and "detail" for
       // everything else. With a null page, it opens the url instead.
       if(page != null) {
            AlibcTrade.openByBizCode(activity, page, null, new WebViewClient(), new WebChromeClient(), page instanceof AlibcShopPage ? "shop" : "detail", showParams, taokeParams, trackParams, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                    //打开页面成功
                    Logger.i("open detail page success");
                    if (callback != null) {
                        callback.onTradeSuccess(tradeResult);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    Logger.e("code=" + code + ", msg=" + msg);
                    // Code -1 gets an extra toast. Every failure is still forwarded to the caller.
                    if (code == -1) {
                        ToastUtils.showShort("唤端失败，失败模式为none");
                    }
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                }
            });
       }else{
           Logger.d(url);
           // 补全缺少协议头的链接
           if(!url.startsWith("http")){
               url = "http:" + url;
           }
           AlibcTrade.openByUrl(activity, "", url, null, new WebViewClient(), new WebChromeClient(), showParams, taokeParams, trackParams, new AlibcTradeCallback() {
               @Override
               public void onTradeSuccess(AlibcTradeResult tradeResult) {
                   //打开页面成功
                   Logger.i("request success");
                   if (callback != null) {
                       callback.onTradeSuccess(tradeResult);
                   }
               }

               @Override
               public void onFailure(int code, String msg) {
                   Logger.e("code=" + code + ", msg=" + msg);
                   // As in the page branch, -1 also shows the SDK message, and every failure still
                   // reaches the caller.
                   if (code == -1) {
                       ToastUtils.showShort("msg=" + msg);
                   }
                   if (callback != null) {
                       callback.onFailure(code, msg);
                   }
               }
           });
       }
    }

    /**
     * 检测淘宝授权状况
     */
    public static boolean checkTaobaoBindStatus(Context context){
        // Returns true when already bound. Otherwise it shows a dialog that cannot be dismissed by
        // back or an outside tap, and returns false at once without waiting for the user. Callers
        // should stop their action on false.
        if (!AliUtils.isBindTaobaoWebView()) {
            new QMUIDialog.MessageDialogBuilder(context)
                    .setTitle("绑定淘宝账号")
                    .setMessage("需要先绑定淘宝账号，才能获得返利福利！")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addAction("去绑定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            // The authorization link passes the current user's id as its state
                            // parameter. The page is opened in WebViewActivity with a fixed title.
                            intent.putExtra("BUNDLE_KEY_URL", "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_TAOBAO_CLIENT_ID&redirect_uri=https://api.app.example/cps/api/mobile/user/bind/tbuser%3F&state=" + GlobalManager.getInstance().getYHBUser().getUser().getId() + "&view=wap");
                            intent.putExtra("BUNDLE_KEY_TITLE", "绑定淘宝账号");
                            context.startActivity(intent);
                            dialog.dismiss();
                        }
                    })
                    .create(R.style.DialogTheme2).show();
            return false;
        }else{
            return true;
        }
    }

}
