/*
 * Hosts the app's five bottom tabs in a non-swipeable view pager and keeps the status bar colour
 * in step with the chosen tab. initTabs builds an adapter that creates and caches one fragment per
 * position, links it to a QMUITabSegment and selects tab 0. updateStatusBar reads nowIndex after
 * each tab click and on every resume. onStart runs the upgrade check, OSS setup on a new thread,
 * location, alias registration and three refresh events. onResume also opens any pending jump
 * scheme, and two back presses within two seconds go to the home screen.
 */
package com.zalletec.ylm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.tencent.bugly.beta.Beta;
import com.zalletec.ylm.Manager.LocationManager;
import com.zalletec.ylm.Manager.OSSManager;
import com.zalletec.ylm.Manager.UMENGManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.fragment.BaseFragment;
import com.zalletec.ylm.fragment.BillBoardFragment;
import com.zalletec.ylm.fragment.MainFragment;
import com.zalletec.ylm.fragment.MeFragment;
import com.zalletec.ylm.fragment.ShareFragment;
import com.zalletec.ylm.fragment.VipFragment;
import com.zalletec.ylm.util.JumpDelegate;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements QMUITabSegment.OnTabClickListener {

  @BindView(R.id.mainViewPage) QMUIViewPager mainViewPage;
  @BindView(R.id.mainTabSegment) QMUITabSegment mainTabSegment;
  /**
   * Starts at 0 to match selectTab(0); onTabClick and the tab events 13 and 20 update it.
   */
  private int nowIndex = 0;

  QMUIFragmentPagerAdapter mQMUIFragmentPagerAdapter;
  QMUITabSegment.Tab mainTab, listTab, vipTab, shareTab, meTab;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void setViewContent() {
    setContentView(R.layout.activity_main);
  }

  @Override
  public void doOnCreate() {
    initTabs();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every onStart, so coming back from another screen repeats the upgrade check and the
    // OSS setup.
    Beta.checkUpgrade(false, false);
    // OSSManager.init runs off the main thread; each start creates a new thread and calls init
    // again.
    new Thread(new Runnable() {
      @Override
      public void run() {
        OSSManager.init(getApplicationContext());
      }
    }).start();
    // These are plain posts, not sticky ones, so only subscribers registered at this moment
    // receive them.
    EventBus.getDefault().post(new MessageEvent.CardEvent(MessageEvent.EVENT_CARD_FRESH));
    EventBus.getDefault().post(new MessageEvent.AddressEvent(MessageEvent.EVENT_ADDRESS_FRESH));
    LocationManager.getInstance().start();
    UMENGManager.getInstance().registerAlias();
    EventBus.getDefault().post(new MessageEvent.PushMessageEvent(MessageEvent.EVENT_MESSAGE_FRESH));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reapplies the colour for the current nowIndex each time this activity returns to the front.
    updateStatusBar();
    // 处理暂存的跳转链接
    if (!TextUtils.isEmpty(Config.tempJumpScheme)) {
      JumpDelegate.jumpTo(this, Config.tempJumpScheme);
      // Cleared after the jump so the same scheme is not opened again on the next resume.
      Config.tempJumpScheme = "";
    }
  }

  private void initTabs() {
    mQMUIFragmentPagerAdapter = new QMUIFragmentPagerAdapter(getSupportFragmentManager()) {

      // Caches one fragment per position, so repeated createFragment calls for an index return the
      // same instance; 5 is only the starting capacity.
      Map<Integer, BaseFragment> cacheFragment = new LinkedHashMap<>(5);

      @Override
      public QMUIFragment createFragment(int i) {
        BaseFragment fragment = cacheFragment.get(i);
        if (fragment == null) {
          // case 0 shares its label with default, so any index outside 1 to 4 also yields a
          // MainFragment.
          switch (i) {
            case 0:
            default:
              fragment = new MainFragment();
              break;
            case 1:
              fragment = new BillBoardFragment();
              break;
            case 2:
              fragment = new VipFragment();
              break;
            case 3:
              fragment = new ShareFragment();
              break;
            case 4:
              fragment = new MeFragment();
              break;
          }
          cacheFragment.put(i, fragment);
        }

        return fragment;
      }

      @Override
      public int getCount() {
        // Must match the five tabs added below and the switch cases 0 to 4 in createFragment and
        // updateStatusBar.
        return 5;
      }
    };

    mainViewPage.setAdapter(mQMUIFragmentPagerAdapter);
    // With looping and swiping off, pages change only through the tab segment or selectTab.
    mainViewPage.setEnableLoop(false);
    mainViewPage.setSwipeable(false);

    mainTabSegment.setDefaultNormalColor(getResources().getColor(R.color.mainTabTextUnselected));
    mainTabSegment.setDefaultSelectedColor(getResources().getColor(R.color.colorAccent));
    mainTabSegment.setTabTextSize(QMUIDisplayHelper.sp2px(this, 12));
    mainTabSegment.setDefaultTabIconPosition(1);
    mainTabSegment.setHasIndicator(false);

    mainTab = new QMUITabSegment.Tab(getResources().getDrawable(R.mipmap.tab_preferential),
        getResources().getDrawable(R.mipmap.tab_preferential_click), "享优惠", false, true);
    mainTab.setIconPosition(1);

    listTab = new QMUITabSegment.Tab(getDrawable(R.mipmap.tab_list),
        getDrawable(R.mipmap.tab_list_click), "爆单榜", false, true);

    vipTab = new QMUITabSegment.Tab(getDrawable(R.mipmap.tab_vip),
        getDrawable(R.mipmap.tab_vip_click), "升级VIP", false, true);
    shareTab = new QMUITabSegment.Tab(getDrawable(R.mipmap.tab_faquan),
        getDrawable(R.mipmap.tab_faquan_click), "发圈", false, true);
    meTab = new QMUITabSegment.Tab(getDrawable(R.mipmap.tab_me),
        getDrawable(R.mipmap.tab_me_click), "我的", false, true);

    // The order of addTab calls fixes each tab's index, which has to line up with the adapter's
    // switch: 0 main, 1 list, 2 vip, 3 share, 4 me.
    mainTabSegment.addTab(mainTab)
        .addTab(listTab)
        .addTab(vipTab)
        .addTab(shareTab)
        .addTab(meTab);
    mainTabSegment.setupWithViewPager(mainViewPage, false, true);
    // Selecting 0 matches nowIndex's starting value, so the first updateStatusBar in onResume
    // colours for this tab.
    mainTabSegment.selectTab(0);
    mainTabSegment.setOnTabClickListener(this);
    mainTabSegment.notifyDataChanged();
  }

  @Override
  public void onTabClick(int index) {
    // A click stores the index and recolours the status bar immediately.
    nowIndex = index;
    updateStatusBar();
  }

  private void updateStatusBar() {
    // An index outside 0 to 4 matches no case and leaves the current colour. Every case turns
    // light mode off, so the status bar icons stay light on these dark colours.
    switch (nowIndex) {
      case 0:
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.colorAccent));
        BarUtils.setStatusBarLightMode(this, false);
        break;
      case 1:
        BarUtils.setStatusBarColor(this, Color.BLACK);
        BarUtils.setStatusBarLightMode(this, false);
        break;
      case 2:
        BarUtils.setStatusBarColor(this, Color.parseColor("#B6101F"));
        BarUtils.setStatusBarLightMode(this, false);
        break;
      case 3:
        BarUtils.setStatusBarColor(this, Color.BLACK);
        BarUtils.setStatusBarLightMode(this, false);
        break;
      case 4:
        BarUtils.setStatusBarColor(this, Color.parseColor("#1B1B1B"));
        BarUtils.setStatusBarLightMode(this, false);
        break;
    }
  }

  @Override
  public void onMessageEvent(MessageEvent event) {
    super.onMessageEvent(event);
    // Both events set nowIndex before selecting the tab, but the status bar is not recoloured
    // here; it changes at the next tab click or resume.
    if (event.eventKind == MessageEvent.EVENT_GOTO_VIP) {
      nowIndex = 2;
      mainTabSegment.selectTab(2);
    } else if (event.eventKind == MessageEvent.EVENT_GOTO_MAIN) {
      nowIndex = 0;
      mainTabSegment.selectTab(0);
    }
  }

  //---------------------------------------------------双击返回回到桌面-----------------------------------------------------------
  long lastBackButtonPressTime = 0;

  @Override
  public void onBackPressed() {
    // Example: presses at 10000 ms and then 11500 ms. The first press stores 10000 and shows the
    // toast; the second sees 1500 < 2000 and goes home. The home branch does not update the stored
    // time, so a third press at 14000 ms sees 4000 and shows the toast again.
    long time = System.currentTimeMillis();
    if ((time - lastBackButtonPressTime) < 2000) {// 两秒内再次点击 回到桌面
      // Starts the home screen instead of finishing, so this activity stays alive in its task.
      Intent i = new Intent(Intent.ACTION_MAIN);
      i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      i.addCategory(Intent.CATEGORY_HOME);
      startActivity(i);
    } else {
      lastBackButtonPressTime = time;
      // The toast is queued through the pager view's handler, so it appears after the current back
      // handling returns.
      mainViewPage.post(new Runnable() {
        @Override
        public void run() {
          ToastUtils.showShort("再次按返回键回到桌面");
        }
      });
    }
  }
}
