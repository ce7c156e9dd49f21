/*
 * Shows a detail page for one fan. The fan arrives in the launching Intent as a serialized
 * BaseUserBean under KEY_BEAN. doOnCreate reads that bean, closes the page if it is absent, and
 * otherwise fills the bound views with the avatar, display name, phone number, follower counts,
 * personal and team amounts and registration date. Tapping the phone number copies it to the
 * clipboard, and the close icon finishes the activity.
 */
package com.zalletec.ylm.activity.fans;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.bean.BaseUserBean;
import com.zalletec.ylm.util.UIUtils;

public class FansDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller must store a Serializable BaseUserBean.
     */
    public static final String KEY_BEAN = "BEAN";
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_photo)
    QMUIRadiusImageView ivPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_today_sum)
    TextView tvTodaySum;
    @BindView(R.id.tv_month_sum)
    TextView tvMonthSum;
    @BindView(R.id.tv_total_sum)
    TextView tvTotalSum;
    @BindView(R.id.tv_me_month_sum)
    TextView tvMeMonthSum;
    @BindView(R.id.tv_me_month_online_sum)
    TextView tvMeMonthOnlineSum;
    @BindView(R.id.tv_me_month_offline_sum)
    TextView tvMeMonthOfflineSum;
    @BindView(R.id.tv_my_team_month_sum)
    TextView tvMyTeamMonthSum;
    @BindView(R.id.tv_my_team_month_online_sum)
    TextView tvMyTeamMonthOnlineSum;
    @BindView(R.id.tv_my_team_month_offline_sum)
    TextView tvMyTeamMonthOfflineSum;
    BaseUserBean mBaseUserBean;
    @BindView(R.id.tv_register_time)
    TextView tvRegisterTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_fans_detail);

    }

    @Override
    public void doOnCreate() {

        // getSerializableExtra returns null when nothing is stored under KEY_BEAN, and the check
        // below then finishes at once instead of failing on the first getUser call.
        mBaseUserBean = (BaseUserBean) getIntent().getSerializableExtra(KEY_BEAN);
        if (mBaseUserBean == null) {
            finish();
            return;
        }


        // Glide uses the fallback image when the avatar value is null, so a user without an avatar
        // shows the boy placeholder.
        Glide.with(ivPhoto)
                .load(mBaseUserBean.getUser().getAvatar())
                .fallback(R.mipmap.boy)
                .into(ivPhoto);

        String nickName;
        // A user whose flag is 1 is shown by the name on the certificate; any other value, such as
        // 0, falls back to the nickname.
        if(mBaseUserBean.getUser().getCertificated() == 1) {
            nickName = mBaseUserBean.getUser().getCertificate().getName();
        } else {
            nickName = mBaseUserBean.getUser().getNickname();
        }
        tvName.setText(nickName);

        tvPhoneNumber.setText(mBaseUserBean.getUser().getMobile());
        tvPhoneNumber.setOnClickListener(view -> {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the text the view currently shows, not the bean field, under the clip label
            // "phone".
            ClipData mClipData = ClipData.newPlainText("phone", tvPhoneNumber.getText().toString());
            cm.setPrimaryClip(mClipData);
            ToastUtils.showShort("复制成功");
        });

        // Appending "" turns the count into a String; passing a bare int would select the
        // setText(int) overload, which treats the value as a string resource id.
        tvTodaySum.setText(mBaseUserBean.getFollowerTodayIncrease() + "");
        tvMonthSum.setText(mBaseUserBean.getFollowerThisMonthIncrease() + "");
        tvTotalSum.setText(mBaseUserBean.getFollowerCount() + "");

        tvMeMonthOnlineSum.setText(UIUtils.getMoneyFormat(mBaseUserBean.getSelfOnlineAmount()));
        tvMeMonthOfflineSum.setText(UIUtils.getMoneyFormat(mBaseUserBean.getSelfOfflineAmount()));
        // The sum is taken before formatting, so online 12.5 plus offline 7.5 becomes one
        // formatted value for 20.
        tvMeMonthSum.setText(UIUtils.getMoneyFormat(mBaseUserBean.getSelfOnlineAmount() + mBaseUserBean.getSelfOfflineAmount()));

        tvMyTeamMonthOnlineSum.setText(UIUtils.getMoneyFormat(mBaseUserBean.getGroupOnlineAmount()));
        tvMyTeamMonthOfflineSum.setText(UIUtils.getMoneyFormat(mBaseUserBean.getGroupOfflineAmount()));
        tvMyTeamMonthSum.setText(UIUtils.getMoneyFormat(mBaseUserBean.getGroupOnlineAmount() +
                mBaseUserBean.getGroupOfflineAmount()));

        // The register time is read as epoch milliseconds, and the yyyy-MM-dd pattern shows only
        // the date with no time of day.
        tvRegisterTime.setText("注册时间 " + TimeUtils.millis2String(mBaseUserBean.getUser().getRegisterTime(), "yyyy-MM-dd"));

    }


    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        finish();
    }
}
