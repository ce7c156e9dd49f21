/*
 * Shows the user's VIP level progress in three business lines: online, offline and CPS. doOnCreate
 * fills in the current levels and V5 counts from the user held by GlobalManager, then getConfig
 * fetches a JSON table of level boundaries. Only after that table parses into a non-empty
 * VIPLevelBean does initView draw each disabled range bar, from the current level's min to its
 * max, with the user's amount. mVIPLevelBean is the state shared between the request callback and
 * getVipBoundaries. The question links open DialogWithImageActivity with a comparison image.
 */
package com.zalletec.ylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaygoo.widget.RangeSeekBar;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zalletec.ylm.R;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.VIPLevelBean;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;

import java.util.List;

public class LevelDetailActivity extends BaseActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_online_question)
    TextView tvOnlineQuestion;
    @BindView(R.id.seekBar_online)
    RangeSeekBar seekBarOnline;
    @BindView(R.id.tv_online_indicator)
    TextView tvOnlineIndicator;
    @BindView(R.id.tv_online_bottom_left)
    TextView tvOnlineBottomLeft;
    @BindView(R.id.tv_online_bottom_right)
    TextView tvOnlineBottomRight;
    @BindView(R.id.tv_offline_question)
    TextView tvOfflineQuestion;
    @BindView(R.id.seekBar_offline)
    RangeSeekBar seekBarOffline;
    @BindView(R.id.tv_offline_indicator)
    TextView tvOfflineIndicator;
    @BindView(R.id.tv_offline_bottom_left)
    TextView tvOfflineBottomLeft;
    @BindView(R.id.tv_offline_bottom_right)
    TextView tvOfflineBottomRight;
    @BindView(R.id.tv_cps_question)
    TextView tvCpsQuestion;
    @BindView(R.id.seekBar_cps)
    RangeSeekBar seekBarCps;
    @BindView(R.id.tv_cps_indicator)
    TextView tvCpsIndicator;
    @BindView(R.id.tv_cps_bottom_left)
    TextView tvCpsBottomLeft;
    @BindView(R.id.tv_cps_bottom_right)
    TextView tvCpsBottomRight;
    @BindView(R.id.tv_online_now_level)
    TextView tvOnlineNowLevel;
    @BindView(R.id.tv_online_now_v5)
    TextView tvOnlineNowV5;
    @BindView(R.id.tv_offline_now_level)
    TextView tvOfflineNowLevel;
    @BindView(R.id.tv_offline_now_v5)
    TextView tvOfflineNowV5;
    @BindView(R.id.tv_cps_now_level)
    TextView tvCpsNowLevel;
    @BindView(R.id.tv_cps_now_v5)
    TextView tvCpsNowV5;

    /**
     * Null until getConfig succeeds; getVipBoundaries returns null while it is unset.
     */
    VIPLevelBean mVIPLevelBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_level_detail);
    }



    @Override
    public void doOnCreate() {
        topBar.setTitle("等级明细");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener((btnViw) -> {
            finish();
        });

        tvLevel.setText("V" + UIUtils.getMaxLevel(GlobalManager.getInstance().getYHBUser()));

        // ORDINARY members show V0 on all three lines, whatever per-line levels the user holds.
        if ("ORDINARY".equals(GlobalManager.getInstance().getYHBUser().getUser().getVipType())) {
            tvOnlineNowLevel.setText("(等级为V0");
            tvOfflineNowLevel.setText("(等级为V0");
            tvCpsNowLevel.setText("(等级为V0");
        } else {
            tvOnlineNowLevel.setText("(等级为V"+ GlobalManager.getInstance().getYHBUser().getVipOnline() + ")");
            tvOfflineNowLevel.setText("(等级为V"+ GlobalManager.getInstance().getYHBUser().getVipOffline() + ")");
            tvCpsNowLevel.setText("(等级为V"+ GlobalManager.getInstance().getYHBUser().getVipCps() + ")");
        }

        tvOnlineNowV5.setText("当前达标V5数量:" + GlobalManager.getInstance().getYHBUser().getVip5CountOnline() + "个");
        tvOfflineNowV5.setText("当前达标V5数量:" + GlobalManager.getInstance().getYHBUser().getVip5CountOffline() + "个");
        tvCpsNowV5.setText("当前达标V5数量:" + GlobalManager.getInstance().getYHBUser().getVip5CountCps() + "个");
        // Started last, so the static text is already on screen while the boundary table loads.
        getConfig();

    }
    @OnClick({R.id.tv_cps_question, R.id.tv_offline_question, R.id.tv_online_question})
    public void onViewClicked(View view) {
        Intent intent = new Intent(this, DialogWithImageActivity.class);
        switch (view.getId()) {
            case R.id.tv_online_question:
                intent.putExtra(DialogWithImageActivity.KEY_TITLE, "《支付线上业务》升级对照表");
                // Resource ids are sent as decimal strings because DialogWithImageActivity reads
                // KEY_IMAGE as a String and parses it back to an int.
                intent.putExtra(DialogWithImageActivity.KEY_IMAGE, R.mipmap.ic_online_level + "");
                break;
            case R.id.tv_offline_question:
                intent.putExtra(DialogWithImageActivity.KEY_TITLE, "《支付线下业务》升级对照表");
                intent.putExtra(DialogWithImageActivity.KEY_IMAGE, R.mipmap.ic_offline_level + "");
                break;
            case R.id.tv_cps_question:
                intent.putExtra(DialogWithImageActivity.KEY_TITLE, "《CPS业务》升级对照表");
                intent.putExtra(DialogWithImageActivity.KEY_IMAGE, R.mipmap.ic_cps_level + "");
                break;
        }
        startActivity(intent);
    }


    private void getConfig() {
        NetworkUtil.getAsString("http://public.static.app.example/static/client/config/config.json", new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                // A null result, or a missing or empty vipBoundaries list, shows a toast and
                // leaves mVIPLevelBean and the bars unchanged.
                VIPLevelBean vipLevelBean = GsonUtils.fromJson(response, VIPLevelBean.class);
                if (vipLevelBean == null || vipLevelBean.getVipBoundaries() == null || vipLevelBean.getVipBoundaries().size() == 0) {
                    ToastUtils.showShort("获取VIP信息错误");
                    return;
                }
                mVIPLevelBean = vipLevelBean;
                initView();

            }

            @Override
            public void onError(ANError anError) {
                ToastUtils.showShort("获取VIP信息错误，"+anError.getErrorDetail());
            }
        });
    }

    private void initView() {
        // The online and offline bars use the shared table (type 0) with the group amounts; the
        // CPS bar uses the CPS table (type 1) with the active count.
        initSeekBar(seekBarOnline, (float) GlobalManager.getInstance().getYHBUser().getGroupOnlineAmount(),
                GlobalManager.getInstance().getYHBUser().getVipOnline(), 0,
                tvOnlineIndicator, tvOnlineBottomLeft, tvOnlineBottomRight);
        initSeekBar(seekBarOffline, (float) GlobalManager.getInstance().getYHBUser().getGroupOfflineAmount(),
                GlobalManager.getInstance().getYHBUser().getVipOffline(), 0,
                tvOfflineIndicator, tvOfflineBottomLeft, tvOfflineBottomRight);
        initSeekBar(seekBarCps, (float) GlobalManager.getInstance().getYHBUser().getActiveCountCps(),
                GlobalManager.getInstance().getYHBUser().getVipCps(), 1,
                tvCpsIndicator, tvCpsBottomLeft, tvCpsBottomRight);
    }

    /**
     * 设置控件
     * @param seekBar
     * @param amount
     * @param level
     * @param type 0线上 线下 1cps
     * @param bottomLeft
     * @param bottomRight
     */
    private void initSeekBar(RangeSeekBar seekBar, float amount, int level, int type,
                             TextView indicator, TextView bottomLeft, TextView bottomRight) {
        // The indicator shows the value with thousands grouping, and the disabled bar is display
        // only.
        seekBar.setIndicatorTextStringFormat("%s");
        seekBar.setIndicatorTextDecimalFormat(",###");
        seekBar.setEnabled(false);
        // A level with no entry in the table (such as the top one) leaves its bar as it is.
        if (getVipBoundaries(level, type) == null) {
            return;
        }
        // The bar spans the current level's min to max, and its tick labels name this level and
        // the next; for example, level 2 gives V2 and V3.
        seekBar.setRange(getVipBoundaries(level, type).getMin(), getVipBoundaries(level, type).getMax());
        seekBar.setProgress(amount);
        seekBar.setTickMarkTextArray(new CharSequence[]{"V"+level, "V"+(level+1)});
        seekBar.invalidate();
        // The bottom labels show both bounds shortened by getMoneyFormat.
        bottomLeft.setText(getMoneyFormat(getVipBoundaries(level, type).getMin()));
        bottomRight.setText(getMoneyFormat(getVipBoundaries(level, type).getMax()));

        //调整指示器的位置
        int padding = QMUIDisplayHelper.dpToPx(18);
        // Before the first layout pass getMeasuredWidth returns 0, so the half-width offset is
        // then zero.
        int tvWidth = indicator.getMeasuredWidth();
        float diff = seekBar.getMaxProgress() - seekBar.getMinProgress();
        float nowDiff = Math.abs(amount - seekBar.getMinProgress());
        double per = nowDiff/diff;
        // Places the indicator's left edge at the amount's fraction of the track width, plus the
        // dp padding, minus half its own width so it centres on that point, plus 20 px. Example:
        // min 0, max 100000, amount 25000, an 800 px track, 54 px padding (18dp at 3x) and a 100
        // px indicator give 0.25*800 + 54 - 50 + 20 = 224.
        int leftMargin = (int) (per * seekBar.getProgressWidth()) + padding - tvWidth/2 + 20;
        // A non-positive margin leaves the indicator at its layout position rather than pushing it
        // left.
        if(leftMargin <= 0 ){
            return;
        }
        Logger.d(leftMargin);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        params.setMargins(leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
        indicator.setLayoutParams(params);

    }

    /**
     * Shortens numbers with truncating division and drops the remainder: 9999 stays "9999", 25000
     * becomes 2 with the ten-thousand unit, and 350000000 becomes 3 with the hundred-million unit.
     * Negative values come back unchanged because their quotients are never positive.
     */
    public static String getMoneyFormat(long number){

        if(number/10000 > 0 )
        {
            if(number/(100000000) > 0)
            {
                return number/(100000000) + "亿";
            }
            return number / 10000 + "万";
        }
        return number +"";
    }

    /**
     * Linear search for the entry whose level equals level. Type 0 selects the shared online and
     * offline list, and any other value selects the CPS list. The first match wins on duplicates,
     * and the result is null when the table is not loaded or no entry matches.
     */
    public VIPLevelBean.VipBoundariesBean getVipBoundaries(int level, int typeAll) {
        VIPLevelBean.VipBoundariesBean vipBoundariesBean = null;
        if (mVIPLevelBean != null) {
            List<VIPLevelBean.VipBoundariesBean> vipBoundariesBeanList;
            if (typeAll == 0) {
                vipBoundariesBeanList = mVIPLevelBean.getVipBoundaries();
            } else {
                vipBoundariesBeanList = mVIPLevelBean.getCpsVipBoundaries();
            }

            for (VIPLevelBean.VipBoundariesBean tmp : vipBoundariesBeanList) {
                if (tmp.getLevel() == level) {
                    vipBoundariesBean = tmp;
                    break;
                }
            }
        }
        return vipBoundariesBean;
    }
}
