/*
 * Shows a single result screen for one of several flows, picked by an integer type passed in the
 * launching Intent. doOnCreate reads that type once into the type field, sets up the back button,
 * and fills in the title, icon, message texts and button label for that type. onViewClicked later
 * reads the same field to decide which screen, if any, to open before this one closes. A type that
 * matches no case keeps the layout's default texts and only closes when the button is pressed. The
 * POS bind types also need a download link string in the Intent.
 */
package com.zalletec.ylm.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.bankCard.AddCardActivity;
import com.zalletec.ylm.app.GlobalManager;

public class TipsActivity extends BaseActivity {
    /**
     * Values for BUNDLE_KEY_TIPS_TYPE. They must stay distinct and non-negative, because both
     * switches match on them and a negative value counts as a missing extra. The twelve values are
     * not numbered in order, so check all of them before adding one.
     */
    public static final int TYPE_PERSONAL_VERIFY_SUCCESS = 0;
    public static final int TYPE_PERSONAL_VERIFY_FAIL = 1;
    public static final int TYPE_PERSONAL_VERIFY_FAIL_REPEAT = 10;
    public static final int TYPE_BANK_CARD_VERIFY_SUCCESS = 2;
    public static final int TYPE_BANK_CARD_VERIFY_FAIL = 3;
    public static final int TYPE_POS_BIND_SUCCESS = 4;
    public static final int TYPE_POS_BIND_FAIL = 5;
    public static final int TYPE_BUY_POS_SUCCESS = 6;
    public static final int TYPE_BUY_POS_PROCESS = 7;
    public static final int TYPE_REGISTER_SUCCESS = 8;
    public static final int TYPE_RESET_PASSWORD_SUCCESS = 9;
    public static final int TYPE_WITHDRAW_SUCCESS = 11;

    public static final String BUNDLE_KEY_TIPS_TYPE = "BUNDLE_KEY_TIPS_TYPE";
    /**
     * Intent extra holding the download link as a string. It is read only when the button is
     * pressed on a POS bind result.
     */
    public static final String BUNDLE_KEY_POS_DOWNLOAD = "BUNDLE_KEY_POS_DOWNLOAD";
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.button)
    QMUIRoundButton button;
    @BindView(R.id.rl_background)
    RelativeLayout rlBackground;
    @BindView(R.id.tv_gray_tips)
    TextView tvGrayTips;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Holds the tip type read in doOnCreate, or -1 when the extra is absent. Both the back button
     * listener and onViewClicked branch on it.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_tips);
    }

    @Override
    public void doOnCreate() {
        // The default of -1 makes a missing extra fall into the negative check below.
        type = getIntent().getIntExtra(BUNDLE_KEY_TIPS_TYPE, -1);
        if (type < 0) {
            finish();
        }
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a registration result, going back opens MainActivity first; every other type
                // just closes this screen.
                if (type == TYPE_REGISTER_SUCCESS){
                    Intent intent = new Intent(TipsActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        switch (type) {
            case TYPE_PERSONAL_VERIFY_SUCCESS:
                topBar.setTitle("实名认证");
                // This case sets only the title and refreshes the cached user through
                // GlobalManager. The icon, texts and button label keep their layout defaults.
                GlobalManager.getInstance().updateYHBUser();
                break;
            case TYPE_PERSONAL_VERIFY_FAIL:
                topBar.setTitle("实名认证");
                tvGrayTips.setVisibility(View.INVISIBLE);
                tvTitle.setText("认证失败");
                button.setText("确定");
                // Each case loads its icon through Glide, sized to 90 dp square and converted to
                // pixels for the current screen density.
                Glide.with(this).load(R.mipmap.verify_fail).override(QMUIDisplayHelper.dpToPx(90), QMUIDisplayHelper.dpToPx(90)).into(ivIcon);
                break;
            case TYPE_PERSONAL_VERIFY_FAIL_REPEAT:
                topBar.setTitle("实名认证");
                tvGrayTips.setVisibility(View.INVISIBLE);
                tvTitle.setText("该身份已被使用，请勿重复认证");
                button.setText("确定");
                Glide.with(this).load(R.mipmap.verify_fail).override(QMUIDisplayHelper.dpToPx(90), QMUIDisplayHelper.dpToPx(90)).into(ivIcon);
                break;
            case TYPE_BANK_CARD_VERIFY_SUCCESS:
                topBar.setTitle("实名认证");
                tvGrayTips.setVisibility(View.INVISIBLE);
                tvTitle.setText("认证已完成");
                button.setText("前往银合宝");
                Glide.with(this).load(R.mipmap.verify_success).override(QMUIDisplayHelper.dpToPx(90), QMUIDisplayHelper.dpToPx(90)).into(ivIcon);
                break;
            case TYPE_BANK_CARD_VERIFY_FAIL:
                topBar.setTitle("实名认证");
                tvGrayTips.setVisibility(View.VISIBLE);
                tvGrayTips.setText("请更换其他银行卡尝试");
                tvTitle.setText("认证失败");
                button.setText("确定");
                Glide.with(this).load(R.mipmap.verify_fail).override(QMUIDisplayHelper.dpToPx(90), QMUIDisplayHelper.dpToPx(90)).into(ivIcon);
                break;
            case TYPE_POS_BIND_SUCCESS:
                topBar.setTitle("登记成功");
                tvGrayTips.setVisibility(View.INVISIBLE);
                tvTitle.setText("登记成功");
                button.setText("下载刷卡APP使用");
                Glide.with(this).load(R.mipmap.verify_success).override(QMUIDisplayHelper.dpToPx(90), QMUIDisplayHelper.dpToPx(90)).into(ivIcon);
                break;
            case TYPE_POS_BIND_FAIL:
                topBar.setTitle("商户拓展");
                tvGrayTips.setVisibility(View.INVISIBLE);
                tvTitle.setText("该机具已经被登记");
                button.setText("下载刷卡APP使用");
                Glide.with(this).load(R.mipmap.verify_success).override(QMUIDisplayHelper.dpToPx(90), QMUIDisplayHelper.dpToPx(90)).into(ivIcon);
                break;
            case TYPE_BUY_POS_SUCCESS:
                topBar.setTitle("支付成功");
                tvGrayTips.setVisibility(View.VISIBLE);
                tvGrayTips.setText("支付成功");
                tvTitle.setText("");
                button.setText("确定");
                Glide.with(this).load(R.mipmap.verify_success).override(QMUIDisplayHelper.dpToPx(90), QMUIDisplayHelper.dpToPx(90)).into(ivIcon);
                break;
            case TYPE_BUY_POS_PROCESS:
                topBar.setTitle("支付成功");
                tvGrayTips.setVisibility(View.VISIBLE);
                tvGrayTips.setText("支付正在进行中...");
                tvTitle.setText("请到我的订单中查看结果");
                button.setText("确定");
                Glide.with(this).load(R.mipmap.verify_success).override(QMUIDisplayHelper.dpToPx(90), QMUIDisplayHelper.dpToPx(90)).into(ivIcon);
                break;
            case TYPE_REGISTER_SUCCESS:
                // The registration and reset-password cases paint the background white, clear the
                // title, and show their message in tvGrayTips instead. The withdraw case also uses
                // a white background but fills both text views.
                rlBackground.setBackgroundColor(Color.WHITE);
                topBar.setTitle("");
                tvGrayTips.setVisibility(View.VISIBLE);
                tvGrayTips.setText("注册成功");
                tvTitle.setText("");
                button.setText("前往实名认证");
                Glide.with(this).load(R.mipmap.verify_success).override(QMUIDisplayHelper.dpToPx(90), QMUIDisplayHelper.dpToPx(90)).into(ivIcon);
                break;
            case TYPE_RESET_PASSWORD_SUCCESS:
                rlBackground.setBackgroundColor(Color.WHITE);
                topBar.setTitle("");
                tvGrayTips.setVisibility(View.VISIBLE);
                tvGrayTips.setText("重置密码成功");
                tvTitle.setText("");
                button.setText("确定");
                Glide.with(this).load(R.mipmap.verify_success).override(QMUIDisplayHelper.dpToPx(90), QMUIDisplayHelper.dpToPx(90)).into(ivIcon);
                break;
            case TYPE_WITHDRAW_SUCCESS:
                rlBackground.setBackgroundColor(Color.WHITE);
                topBar.setTitle("提现");
                tvGrayTips.setVisibility(View.VISIBLE);
                // Centres the two-line arrival notice, which the newline in the text splits into
                // two lines.
                tvGrayTips.setGravity(Gravity.CENTER_HORIZONTAL);
                tvGrayTips.setText("预计3个工作日内到账\n实际到账时间以银行为准");
                tvTitle.setText("提现申请提交成功");
                button.setText("确定");
                button.setTextColor(Color.parseColor("#222222"));
                // a single empty state set, so the color applies in every state
                int[][] states = new int[1][1];
                int[] colors = new int[]{
                        Color.parseColor("#FFAF2A"),
                };
                // This one-colour list replaces the round button's background colour. The cast
                // below expects the button's background to be the QMUI round button drawable.
                ColorStateList colorStateList = new ColorStateList(states, colors);
                ((QMUIRoundButtonDrawable) (button.getBackground())).setBgData(colorStateList);
                Glide.with(this).load(R.mipmap.withdraw_success).override(QMUIDisplayHelper.dpToPx(90), QMUIDisplayHelper.dpToPx(90)).into(ivIcon);
                break;
        }
    }

    @OnClick(R.id.button)
    public void onViewClicked() {
        // Each branch opens its next screen and then reaches the finish() below, so the screen
        // always closes on a button press. Types with no case here only close.
        switch (type) {
            case TYPE_PERSONAL_VERIFY_SUCCESS:
                Intent intent = new Intent(this, AddCardActivity.class);
                // Limits the card entry screen to debit cards.
                intent.putExtra("BUNDLE_KEY_ALLOW_TYPE", AddCardActivity.ONLY_DEBIT_CARD);
                startActivity(intent);
                break;
            case TYPE_BANK_CARD_VERIFY_SUCCESS:
                Intent intent2 = new Intent(this, MainActivity.class);
                // CLEAR_TOP removes the activities that sit above an existing MainActivity in the
                // task, so the user returns to the main screen instead of stacking another copy on
                // top.
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                break;
            case TYPE_POS_BIND_SUCCESS:
            case TYPE_POS_BIND_FAIL:
                Intent data = new Intent();
                data.setAction(Intent.ACTION_VIEW);
                // The link comes from BUNDLE_KEY_POS_DOWNLOAD in the launching Intent and is
                // opened with ACTION_VIEW.
                Uri uri = Uri.parse(getIntent().getStringExtra(BUNDLE_KEY_POS_DOWNLOAD));
                data.setData(uri);
                // 校验 Intent
                if (data.resolveActivity(getPackageManager()) != null) {
                    // 打开新链接
                    startActivity(data);
                } else {
                    // 会打开系统的浏览器选择器
                    startActivity(Intent.createChooser(data, "请选择浏览器"));
                }
                break;
            case TYPE_REGISTER_SUCCESS:
                // MainActivity is started before PersonalVerifyActivity, so the verification
                // screen sits on top and leaving it lands on the main screen.
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                intent = new Intent(this, PersonalVerifyActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        finish();
    }
}
