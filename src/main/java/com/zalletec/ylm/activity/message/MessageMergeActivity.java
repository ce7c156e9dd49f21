package com.zalletec.ylm.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.zalletec.ylm.Manager.PushManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.eventBus.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the newest system and bonus push titles. A red dot appears when that message is newer than
 * the last time its list was opened.
 */
public class MessageMergeActivity extends BaseActivity {
    @BindView(R.id.iv_system_red_point)
    QMUIRadiusImageView ivSystemRedPoint;
    @BindView(R.id.tv_system)
    TextView tvSystem;
    @BindView(R.id.rl_system)
    QMUIRoundRelativeLayout rlSystem;
    @BindView(R.id.iv_bound_red_point)
    QMUIRadiusImageView ivBoundRedPoint;
    @BindView(R.id.tv_bound)
    TextView tvBound;
    @BindView(R.id.rl_bound)
    QMUIRoundRelativeLayout rlBound;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    // 最近一次进入系统消息界面
    long lastEnterSystemTime = 0;
    // 最近一次进入奖金消息界面
    long lastEnterBoundTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_message_merge);
    }

    @Override
    public void doOnCreate() {

        topBar.setTitle("消息提醒");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back)
                .setOnClickListener(v -> finish());

        // The dots stay hidden until refreshView runs in onResume.
        ivBoundRedPoint.setVisibility(View.INVISIBLE);
        ivSystemRedPoint.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        if (event.eventKind == MessageEvent.EVENT_MESSAGE_REFRESH)
            refreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The visit times are reloaded from preferences on every resume, so a visit recorded in
        // onViewClicked takes effect when the user returns.
        lastEnterSystemTime = SPUtils.getInstance().getLong("lastEnterSystemTime");
        lastEnterBoundTime = SPUtils.getInstance().getLong("lastEnterBoundTime");

        refreshView();

        EventBus.getDefault().post(new MessageEvent.PushMessageEvent(MessageEvent.EVENT_MESSAGE_FRESH));
    }

    private void refreshView() {
        if (PushManager.getInstance().lastSystemMessage != null) {
            // The dot shows only when the message time is strictly later than the last visit.
            // Equal times count as already seen.
            if (lastEnterSystemTime < PushManager.getInstance().lastSystemMessage.getTime())
                ivSystemRedPoint.setVisibility(View.VISIBLE);
            else
                ivSystemRedPoint.setVisibility(View.GONE);
            tvSystem.setText(PushManager.getInstance().lastSystemMessage.getTitle());
        } else {
            ivSystemRedPoint.setVisibility(View.GONE);
            tvSystem.setText("暂无消息");
        }
        if (PushManager.getInstance().lastBonusMessage != null) {
            if (lastEnterBoundTime < PushManager.getInstance().lastBonusMessage.getTime())
                ivBoundRedPoint.setVisibility(View.VISIBLE);
            else
                ivBoundRedPoint.setVisibility(View.GONE);
            tvBound.setText(PushManager.getInstance().lastBonusMessage.getTitle());
        } else {
            ivBoundRedPoint.setVisibility(View.GONE);
            tvBound.setText("暂无消息");
        }
    }

    @OnClick({R.id.rl_system, R.id.rl_bound})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_system:
                // The visit time is saved before the list opens, so the dot is cleared when this
                // screen resumes.
                lastEnterSystemTime = System.currentTimeMillis();
                SPUtils.getInstance().put("lastEnterSystemTime", lastEnterSystemTime);
                Intent intent = new Intent(MessageMergeActivity.this, PushMessageListActivity.class);
                intent.putExtra(PushMessageListActivity.BUNDLE_KEY_TYPE, PushMessageListActivity.SYSTEM);
                startActivity(intent);
                break;
            case R.id.rl_bound:
                lastEnterBoundTime = System.currentTimeMillis();
                SPUtils.getInstance().put("lastEnterBoundTime", lastEnterBoundTime);
                Intent intent2 = new Intent(MessageMergeActivity.this, PushMessageListActivity.class);
                intent2.putExtra(PushMessageListActivity.BUNDLE_KEY_TYPE, PushMessageListActivity.BONUS);
                startActivity(intent2);
                break;
        }
    }
}
