/*
 * Fans overview screen. It shows the active-fan count and the total follower count from the user
 * cached in GlobalManager, asks GlobalManager to update that user, and rewrites both counts when a
 * user-info refresh event arrives. A SingleListFragment in fans mode fills the frame below a
 * three-tab strip, and selecting a tab passes the tab's index to the fragment through setAPIType.
 * The left arrow closes the screen, and the tips label opens a dialog that defines an active fan.
 */
package com.zalletec.ylm.activity.fans;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.BarUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.fragment.SingleListFragment;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import org.json.JSONObject;

public class MyFansActivity extends BaseActivity {

    @BindView(R.id.left_back)
    ImageView leftBack;

    @BindView(R.id.tv_my_fans_tips)
    TextView tvMyFansTips;

    @BindView(R.id.fans_sum)
    TextView fansSum;

    @BindView(R.id.tabSegment)
    QMUITabSegment tabSegment;

    @BindView(R.id.fragment)
    FrameLayout fragment;

    @BindView(R.id.btn_fans_sum)
    Button btnFansSum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created here and kept in mFragment so the tab listener can switch its
        // data source. The listener's null check covers a tab event that arrives before this
        // assignment.
        mFragment = new SingleListFragment(SingleListFragment.TYPE_FANS, this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mFragment).commit();
    }

    /**
     * Shared by onCreate and the tab listener, and it is the same instance placed in
     * R.id.fragment.
     */
    SingleListFragment mFragment;

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_my_fans);
    }

    @Override
    public void doOnCreate() {
        // Black status bar with light mode off, so the status icons are drawn light on the dark
        // bar.
        BarUtils.setStatusBarColor(this, Color.BLACK);
        BarUtils.setStatusBarLightMode(this, false);

        // Shows the cached GlobalManager counts at once. The update call below and the
        // event handler re-read the same two fields.
        fansSum.setText(GlobalManager.getInstance().getYHBUser().getActiveCountCps() + "");
        btnFansSum.setText("粉丝总数量:" + GlobalManager.getInstance().getYHBUser().getFollowerCount());
        initTabHost();

        // The result of this call is not read here; the two counts are rewritten only in
        // onMessageEvent, on an EVENT_USER_INFO_REFRESH event.
        GlobalManager.getInstance().updateYHBUser();
    }

    private void initData() {

        NetworkUtil.postWithSignature("user/followers/actively", null, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int trueCode, String msg, JSONObject data, JSONObject response) {
                Logger.d(response);
                btnFansSum.setText("粉丝总数量:" + data.optString("fuckingValue"));
            }

            @Override
            public void onError(int trueCode, String msg, JSONObject data, ANError error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only EVENT_USER_INFO_REFRESH is handled. Every other kind is ignored here.
        if (messageEvent.eventKind == MessageEvent.EVENT_USER_INFO_REFRESH) {
            fansSum.setText(GlobalManager.getInstance().getYHBUser().getActiveCountCps() + "");
            btnFansSum.setText("粉丝总数量:" + GlobalManager.getInstance().getYHBUser().getFollowerCount());
        }
    }

    /**
     * Tab order matters: indexes 0, 1 and 2 stand for the daily activation ranking, the monthly
     * activation ranking and the total ranking, and setAPIType receives that index.
     */
    private void initTabHost() {
        tabSegment.setIndicatorPosition(false);
        tabSegment.setIndicatorWidthAdjustContent(true);
        tabSegment.setHasIndicator(true);
        tabSegment.setBackgroundColor(Color.WHITE);
        tabSegment.setDefaultSelectedColor(Color.parseColor("#D99C28"));
        tabSegment.setDefaultNormalColor(Color.BLACK);
        tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        tabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int i) {
                if (mFragment == null)
                    return;
                // i is the position of the selected tab, from 0 to 2 in the order the tabs were
                // added.
                mFragment.setAPIType(i);
            }

            @Override
            public void onTabUnselected(int i) {

            }

            @Override
            public void onTabReselected(int i) {

            }

            @Override
            public void onDoubleTap(int i) {

            }
        });

        QMUITabSegment.Tab tab1 = new QMUITabSegment.Tab("日激活排行榜单");
        QMUITabSegment.Tab tab2 = new QMUITabSegment.Tab("月激活排行榜");
        QMUITabSegment.Tab tab3 = new QMUITabSegment.Tab("总量排行榜");

        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);


        // Refreshes the strip so the three added tabs appear, then makes the daily ranking the
        // selected tab.
        tabSegment.notifyDataChanged();
        tabSegment.selectTab(0, false, false);
    }


    @OnClick({R.id.left_back, R.id.tv_my_fans_tips, R.id.btn_fans_sum})
    public void onViewClicked(View view) {
        // One handler serves three ids, and the binding class sends each click here along with the
        // clicked view.
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_my_fans_tips:

                // The message says an active fan has at least one valid order within 60 days, with
                // any purchase or payment counting as valid. The single button only dismisses the
                // dialog.
                new QMUIDialog.MessageDialogBuilder(MyFansActivity.this)
                        .setMessage("活跃粉丝:\n每60天内 有效订单≥1单\n(有效订单: 购物或支付任意交易)")
                        .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .create(R.style.DialogTheme2).show();
                break;

            case R.id.btn_fans_sum:
                break;
        }
    }
}
