package com.zalletec.ylm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.zalletec.ylm.activity.WebViewActivity;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.cps.activity.GoodDetailActivity;
import com.zalletec.ylm.cps.activity.GoodsListActivity;
import com.zalletec.ylm.cps.bean.GoodInfoBean;
import com.zalletec.ylm.eventBus.MessageEvent;

import java.net.URI;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class JumpDelegate {

    /**
     * scheme
     * 1. yinhebao://list/billboard
     * 2. yinhebao://list/category BodyJson:{CategoryID:'categoryId'} // 分类ID
     * 3. yinhebao://list/material BodyJson:{MaterialID:'materialId'} // 物料ID
     * 4. yinhebao://list/source BodyJson:{SourceId:'sourceId'}
     * 5. yinhebao://page/category // 分类界面
     * 6. yinhebao://page/goodDetail BodyJson:{GoodID:'goodId'} // 商品页
     * 7. yinhebao://page/customPage
     * 8. yinhebao://webview/inner BodyJson: {url: 'URL'} // 应用内 Webview
     * 9. yinhebao://webview/outer BodyJson: {url: 'URL'} // 应用外系统浏览器
     * 10. yinhebao://webview/openTbBrowser BodyJson: {url: 'TB_URL'} // 启动淘宝
     * 11. yinhebao://message/messageEvent
     * 12. yinhebao://message/toast BodyJson: {Title: 'Msg'}
     *
     * BodyJson 以 Base64 编码放在 query 中
     */
    public static void jumpTo(Context context, String scheme) {
        // A null context or scheme makes the call do nothing. URI.create throws
        // IllegalArgumentException for a malformed string, and nothing here catches it, so it
        // reaches the caller.
        if (context != null && scheme != null) {
            URI uri = URI.create(scheme);
            String schemeHeader = uri.getScheme();
            /**
             * schemeDetail 是第一层的交互方式, 区分数据源: List页， Page页等
             * schemePath 是第二层分解，区分是哪一组或者哪一页的交互
             * */
            String schemeDetail = uri.getHost();
            String schemePath = uri.getPath();

            String encodedBodyJsonStr = new String(EncodeUtils.base64Decode(uri.getQuery()));

            Logger.d(encodedBodyJsonStr);

            JSONObject jsonObject;

            try {
                // A scheme without a query, such as message/messageEvent, has an empty body.
                jsonObject = new JSONObject(encodedBodyJsonStr.isEmpty() ? "{}" : encodedBodyJsonStr);
            } catch (Exception e) {
                // A body that is not valid JSON is logged and the whole jump is dropped, so no
                // branch runs on a partial body.
                Logger.d(e);
                return;
            }

            // Only the exact scheme "yinhebao" or "YINHEBAO" matches. A mixed-case scheme, an
            // unknown host or an unknown path falls through every branch and nothing happens.
            if (("yinhebao".equals(schemeHeader)) || ("yinhebao".toUpperCase().equals(schemeHeader))) {
                if (("list".equals(schemeDetail))) {
                    if (("/billboard".equals(schemePath))) {

                    } else if (("/category".equals(schemePath))) {
                        // Each list path opens GoodsListActivity with one id extra and a FROM_TYPE
                        // extra that tells it which id key was filled. optString yields an empty
                        // string when the body lacks the field.
                        Intent intent = new Intent(context, GoodsListActivity.class);
                        intent.putExtra("BUNDLE_KEY_CATEGORY_ID", jsonObject.optString("CategoryID"));
                        intent.putExtra("BUNDLE_KEY_FROM_TYPE", GoodsListActivity.FROM_CATEGORY);
                        context.startActivity(intent);
                    } else if (("/material".equals(schemePath))) {
                        Intent intent = new Intent(context, GoodsListActivity.class);
                        intent.putExtra("BUNDLE_KEY_MATERIAL_ID", jsonObject.optString("MaterialID"));
                        intent.putExtra("BUNDLE_KEY_FROM_TYPE", GoodsListActivity.FROM_MATERIAL_ID);
                        context.startActivity(intent);
                    } else if (("/source".equals(schemePath))) {
                        Intent intent = new Intent(context, GoodsListActivity.class);
                        intent.putExtra("BUNDLE_KEY_SOURCE_ID", jsonObject.optString("SourceId"));
                        intent.putExtra("BUNDLE_KEY_FROM_TYPE", GoodsListActivity.FROM_SOURCE_ID);
                        context.startActivity(intent);
                    }
                } else if (("page".equals(schemeDetail))) {
                    if (("/category".equals(schemePath))) {

                    } else if (("/goodDetail".equals(schemePath))) {
                        // Only the id string is passed, under BUNDLE_KEY_ID, and nothing is
                        // reported, unlike gotoGoodDetailWithBean.
                        Intent intent = new Intent(context, GoodDetailActivity.class);
                        intent.putExtra("BUNDLE_KEY_ID", jsonObject.optString("GoodID"));
                        context.startActivity(intent);
                    } else if (("/customPage".equals(schemePath))) {

                    }
                } else if (("webView".equals(schemeDetail)) || ("webview".equals(schemeDetail))) {
                    if (("/inner".equals(schemePath))) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("BUNDLE_KEY_URL", jsonObject.optString("url"));
                        context.startActivity(intent);
                    } else if (("/outer".equals(schemePath))) {
                        String url = jsonObject.optString("url");
                        // A URL that RegexUtils rejects is dropped without any message.
                        if (RegexUtils.isURL(url)) {
                            Uri externalUri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, externalUri);
                            context.startActivity(intent);
                        }
                    } else if (("/openTbBrowser".equals(schemePath))) {
                        // Passing false keeps the URL as it arrives, without the relationId suffix
                        // that the two-argument overload adds.
                        gotoTaoBao(jsonObject.optString("url"), context, false);
                    }
                } else if (("message".equals(schemeDetail))) {
                    if (("/messageEvent".equals(schemePath))) {
                        // The body is ignored here; the trailing {} makes the posted object an
                        // anonymous subclass of MessageEvent.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_GOTO_VIP) {});
                    } else if (("/toast".equals(schemePath))) {
                        ToastUtils.showShort(jsonObject.optString("Title"));
                    }
                }
            }
        }
    }


    /**
     * The activity is started before the report. bean must not be null, because its item id is
     * read afterwards, turned into text and reported as REPORT_TYPE_ENTER_LIST.
     */
    public static void gotoGoodDetailWithBean(Context context, GoodInfoBean bean) {
        Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra("BUNDLE_KEY_BEAN", bean);
        context.startActivity(intent);
        ReportUtils.reportItemWithType(bean.getItemId() + "", ReportUtils.REPORT_TYPE_ENTER_LIST);
    }


    public static void gotoTaoBao(String url, Context context) {
        gotoTaoBao(url, context, true);
    }

    public static void gotoTaoBao(String url, Context context, boolean needRelationId) {
        if (url == null) {
            return;
        }
        Logger.d(url);
        // When AliUtils reports no Taobao binding, the method stops before any navigation.
        if (!AliUtils.checkTaobaoBindStatus(context)) {
            return;
        }
        // context must be an Activity or the cast throws ClassCastException. With needRelationId
        // the URL gets "&relationId=" plus the user's CPS relation id, so a link ending "?id=1"
        // becomes "?id=1&relationId=R". The text is appended as is, so the link is expected to
        // carry a query already.
        AliUtils.jumpToGoodDetailPageWithURL((Activity) context, url + (needRelationId ? ("&relationId=" + GlobalManager.getInstance().getYHBUser().getCpsRelationId()) : ""), null);
        // This runs after the AliUtils call either way. With Taobao installed, its BrowserActivity
        // is also started with the original URL, without relationId; otherwise a toast asks the
        // user to install Taobao.
        if (AppUtils.isAppInstalled("com.taobao.taobao")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.View");

            //淘宝Activity类名
            intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");

            Uri uri = Uri.parse(url);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ToastUtils.showShort("请下载淘宝app再进行商品的购买!");
        }
    }


}
