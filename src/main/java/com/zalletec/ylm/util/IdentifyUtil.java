/*
 * Gate checks for features that need a verified identity or a saved card. Each returns true when
 * its condition holds. Otherwise it shows a dialog offering either to dismiss it or to open the
 * screen that fixes the condition, and it returns false straight away, not after the user's
 * choice. Starting the screen with NEW_TASK lets these checks run from a non-Activity context.
 */
package com.zalletec.ylm.util;

import android.content.Context;
import android.content.Intent;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.zalletec.ylm.Manager.CardManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.PersonalVerifyActivity;
import com.zalletec.ylm.activity.bankCard.AddCardActivity;
import com.zalletec.ylm.app.GlobalManager;

public class IdentifyUtil {
    /**
     * Only a certificated value of 1 counts as verified. Any other value shows the prompt.
     */
    public static boolean isVerify(Context context) {
        if (GlobalManager.getInstance().getYHBUser().getUser().getCertificated() == 1) {
            return true;
        } else {
            new QMUIDialog.MessageDialogBuilder(context)
                    .setTitle("")
                    .setMessage("您的账户暂未实名，请先实名")
                    .addAction(0, "稍后再说", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .addAction(0, "去实名认证", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            Intent intent = new Intent(context, PersonalVerifyActivity.class);
                            // 在非Activity类上使用startActivity时，需要设置Intent
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    })
                    .create(R.style.DialogTheme2).show();
        }
        // Reached only when unverified, so the caller gets false whichever button is later
        // pressed.
        return false;
    }

    public static boolean isBindCard(Context context, int type) {
        // type selects which card list is checked, and an empty list shows the prompt. The same
        // type goes to AddCardActivity as BUNDLE_KEY_ALLOW_TYPE, so the new card matches the list
        // that was checked.
        if (CardManager.getInstance().getCardList(type).size() > 0) {
            return true;
        } else {
            new QMUIDialog.MessageDialogBuilder(context)
                    .setTitle("您尚未设置结算储蓄卡")
                    .setMessage("请先添加储蓄卡")
                    .addAction(0, "我再想想", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .addAction(0, "去添加", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            Intent intent = new Intent(context, AddCardActivity.class);
                            intent.putExtra("BUNDLE_KEY_ALLOW_TYPE", type);
                            // 在非Activity类上使用startActivity时，需要设置Intent
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    })
                    .create(R.style.DialogTheme2).show();
        }

        // Reached only when the list was empty, so the caller gets false even if the user then
        // adds a card.
        return false;
    }
}
