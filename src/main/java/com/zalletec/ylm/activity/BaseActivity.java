/*
 * Base class for the app's screens: onCreate fixes the order subclasses rely on, where
 * setViewContent sets the layout, ButterKnife binds fields, the status bar is tinted, portrait is
 * locked, and then doOnCreate runs with bound views. Each instance registers with the default
 * EventBus in onCreate and unregisters in onDestroy. It also tracks whether it is resumed, so a
 * TokenTaken event shows a logout dialog only on the foreground screen while background screens
 * just finish. Resume and pause are reported to Umeng analytics.
 */
package com.zalletec.ylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zalletec.ylm.Manager.UMENGManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.util.AliUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * True only between onResume and onPause; it decides whether this screen shows the logout
     * dialog or simply closes when a TokenTaken event arrives.
     */
    private boolean isOnResume = false;
    public abstract void setViewContent();
    public abstract void doOnCreate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before ButterKnife.bind, since binding looks up views in the layout set here;
        // doOnCreate runs after both, so subclasses can use bound fields there.
        setViewContent();
        ButterKnife.bind(this);
        // Subclasses may override setTranslucent to change the status bar style.
        setTranslucent();
        ScreenUtils.setPortrait(this);
        doOnCreate();
        // In debug builds, each screen shows a short toast with the app version name when it is
        // created.
        if (Config.isDebugVersion) {
            ToastUtils.showShort("测试版本请勿外传, VersionCode=" + AppUtils.getAppVersionName());
        }

        PushAgent.getInstance(this).onAppStart();
        // Every live BaseActivity stays subscribed until onDestroy, so one TokenTaken event
        // reaches all screens in the back stack at once.
        EventBus.getDefault().register(this);
    }


    protected void setTranslucent(){
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnResume = false;
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the dialog and the finish calls run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.eventKind) {
            case MessageEvent.TokenTaken:
                //账号在其他手机登录了,退出当前账号
                if (isOnResume) {
                    // Only the resumed screen shows this non-cancelable dialog, and the other
                    // screens finish in the else branch, so after confirming only LoginActivity is
                    // left.
                    new QMUIDialog.MessageDialogBuilder(this)
                            .setMessage("您的账号正在其他手机登录!")
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    // Alias removal is wrapped because the user or its nested user
                                    // object may be missing; a failure is printed and the logout
                                    // continues.
                                    try {
                                        String userId = GlobalManager.getInstance().getYHBUser().getUser().getId();
                                        if (!TextUtils.isEmpty(userId)) {
                                            UMENGManager.getInstance().deleteAlias(userId);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Clears the in-memory token, the cached user, the bound Ali
                                    // account and the stored token and user id, so a restart does
                                    // not resume the old session.
                                    Config.TOKEN = "";
                                    GlobalManager.getInstance().setYHBUser(null);
                                    AliUtils.UnBindAliAccount(null);
                                    SPUtils.getInstance().put("SP_KEY_TOKEN", "");
                                    SPUtils.getInstance().put("SP_KEY_USER_ID", "");

                                    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                                    // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
                                    // existing LoginActivity in the task.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .setCancelable(false)
                            .show();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so back always just finishes this screen.
        finish();
    }
}
