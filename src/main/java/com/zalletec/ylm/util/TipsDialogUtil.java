/*
 * Shows a single QMUI tip dialog at a time and dismisses it after a delay. The dialog, the handler
 * and the pending dismiss runnable are static and shared. Each new tip therefore cancels the
 * previous dismissal and closes the previous dialog before showing its own. If showing throws, the
 * text appears as a toast instead.
 */
package com.zalletec.ylm.util;

import android.content.Context;
import android.os.Handler;

import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class TipsDialogUtil {


    private static QMUITipDialog.Builder tipsDialogBuild;

    private static QMUITipDialog mQMUITipDialog;

    private static Handler sHandler;
    private static Runnable sRunnable;

    /**
     * 自动关闭提示框
     *
     * @param context
     * @param tips
     */
    public static void showTipsAutoDismiss(Context context, String tips) {
        showTips(context, tips, 1500, QMUITipDialog.Builder.ICON_TYPE_NOTHING);
    }

    public static void showTipsAutoDismiss(Context context, String tips, int iconType) {
        showTips(context, tips, 1500, iconType);
    }


    public static void showTips(Context context, String tips, long delayTime, int iconType) {

        // The Handler binds to the looper of the thread making the first call. The old runnable
        // must be removed because it reads mQMUITipDialog when it runs and would close the new
        // dialog early.
        if (sHandler == null) {
            sHandler = new Handler();
        } else {
            sHandler.removeCallbacks(sRunnable);
        }

        // Built for each tip, so the dialog belongs to the screen that shows it.
        tipsDialogBuild = new QMUITipDialog.Builder(context);
        tipsDialogBuild.setIconType(iconType);

        if (mQMUITipDialog != null && mQMUITipDialog.isShowing()) {
            mQMUITipDialog.dismiss();
        }

        mQMUITipDialog = tipsDialogBuild.setTipWord(tips).create(false);

        try {
            mQMUITipDialog.show();
            sRunnable = () -> {
                if (mQMUITipDialog.isShowing()) {
                    mQMUITipDialog.dismiss();
                }
            };
            sHandler.postDelayed(sRunnable, delayTime);
        } catch (Exception e) {
            Logger.d(e.getMessage());
            ToastUtils.showShort(tips);
        }

    }


}
