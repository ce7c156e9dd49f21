/*
 * Binds the views of a LevelDetailActivity layout into the activity's fields, wires three question
 * views to the activity's onViewClicked handler, and undoes all of this in unbind. The constructor
 * looks up each id under a root view and casts it to TextView, RangeSeekBar or QMUITopBarLayout.
 * ButterKnife's Utils throws if a required view is missing or has the wrong type. The three
 * clickable views are also kept in this object's own fields, so unbind can detach their listeners.
 * unbind works once; a second call throws.
 */
package com.zalletec.ylm.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zalletec.ylm.R;

public class LevelDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private LevelDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity's own tvOnlineQuestion field
   * is cleared separately.
   */
  private View tvOnlineQuestionView;
  private View tvOfflineQuestionView;
  private View tvCpsQuestionView;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set, and
   * every id below is searched across the whole window.
   */
  public LevelDetailActivity_ViewBinding(LevelDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LevelDetailActivity_ViewBinding(final LevelDetailActivity target, View source) {
    this.target = target;

    // Reused for each of the three clickable views: the view is looked up once, cast into the
    // activity field, remembered here, and then given a listener.
    View view;
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvOnlineNowLevel = Utils.findRequiredViewAsType(source, R.id.tv_online_now_level, "field 'tvOnlineNowLevel'", TextView.class);
    target.tvOnlineNowV5 = Utils.findRequiredViewAsType(source, R.id.tv_online_now_v5, "field 'tvOnlineNowV5'", TextView.class);
    // The description names both the field and the method, so a missing-view error reports both
    // uses of this id.
    view = Utils.findRequiredView(source, R.id.tv_online_question, "field 'tvOnlineQuestion' and method 'onViewClicked'");
    target.tvOnlineQuestion = Utils.castView(view, R.id.tv_online_question, "field 'tvOnlineQuestion'", TextView.class);
    tvOnlineQuestionView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous handled click has
    // reset. All three question views call the same onViewClicked, which must tell them apart by
    // the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekBarOnline = Utils.findRequiredViewAsType(source, R.id.seekBar_online, "field 'seekBarOnline'", RangeSeekBar.class);
    target.tvOnlineBottomLeft = Utils.findRequiredViewAsType(source, R.id.tv_online_bottom_left, "field 'tvOnlineBottomLeft'", TextView.class);
    target.tvOnlineBottomRight = Utils.findRequiredViewAsType(source, R.id.tv_online_bottom_right, "field 'tvOnlineBottomRight'", TextView.class);
    target.tvOfflineNowLevel = Utils.findRequiredViewAsType(source, R.id.tv_offline_now_level, "field 'tvOfflineNowLevel'", TextView.class);
    target.tvOfflineNowV5 = Utils.findRequiredViewAsType(source, R.id.tv_offline_now_v5, "field 'tvOfflineNowV5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_offline_question, "field 'tvOfflineQuestion' and method 'onViewClicked'");
    target.tvOfflineQuestion = Utils.castView(view, R.id.tv_offline_question, "field 'tvOfflineQuestion'", TextView.class);
    tvOfflineQuestionView = view;
    // Same pattern as the online question view: the offline question view reaches the shared
    // onViewClicked with itself as the argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekBarOffline = Utils.findRequiredViewAsType(source, R.id.seekBar_offline, "field 'seekBarOffline'", RangeSeekBar.class);
    target.tvOfflineBottomLeft = Utils.findRequiredViewAsType(source, R.id.tv_offline_bottom_left, "field 'tvOfflineBottomLeft'", TextView.class);
    target.tvOfflineBottomRight = Utils.findRequiredViewAsType(source, R.id.tv_offline_bottom_right, "field 'tvOfflineBottomRight'", TextView.class);
    target.tvCpsNowLevel = Utils.findRequiredViewAsType(source, R.id.tv_cps_now_level, "field 'tvCpsNowLevel'", TextView.class);
    target.tvCpsNowV5 = Utils.findRequiredViewAsType(source, R.id.tv_cps_now_v5, "field 'tvCpsNowV5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cps_question, "field 'tvCpsQuestion' and method 'onViewClicked'");
    target.tvCpsQuestion = Utils.castView(view, R.id.tv_cps_question, "field 'tvCpsQuestion'", TextView.class);
    tvCpsQuestionView = view;
    // Third and last clickable view; unbind detaches these same three listeners, no others.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekBarCps = Utils.findRequiredViewAsType(source, R.id.seekBar_cps, "field 'seekBarCps'", RangeSeekBar.class);
    target.tvCpsBottomLeft = Utils.findRequiredViewAsType(source, R.id.tv_cps_bottom_left, "field 'tvCpsBottomLeft'", TextView.class);
    target.tvCpsBottomRight = Utils.findRequiredViewAsType(source, R.id.tv_cps_bottom_right, "field 'tvCpsBottomRight'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.tvOnlineIndicator = Utils.findRequiredViewAsType(source, R.id.tv_online_indicator, "field 'tvOnlineIndicator'", TextView.class);
    target.tvOfflineIndicator = Utils.findRequiredViewAsType(source, R.id.tv_offline_indicator, "field 'tvOfflineIndicator'", TextView.class);
    target.tvCpsIndicator = Utils.findRequiredViewAsType(source, R.id.tv_cps_indicator, "field 'tvCpsIndicator'", TextView.class);
  }

  @Override
  public void unbind() {
    LevelDetailActivity target = this.target;
    // Reading and clearing target first makes unbind single-use and stops a second call from
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views; any later use of these
    // fields inside the activity gets null.
    target.tvLevel = null;
    target.tvOnlineNowLevel = null;
    target.tvOnlineNowV5 = null;
    target.tvOnlineQuestion = null;
    target.seekBarOnline = null;
    target.tvOnlineBottomLeft = null;
    target.tvOnlineBottomRight = null;
    target.tvOfflineNowLevel = null;
    target.tvOfflineNowV5 = null;
    target.tvOfflineQuestion = null;
    target.seekBarOffline = null;
    target.tvOfflineBottomLeft = null;
    target.tvOfflineBottomRight = null;
    target.tvCpsNowLevel = null;
    target.tvCpsNowV5 = null;
    target.tvCpsQuestion = null;
    target.seekBarCps = null;
    target.tvCpsBottomLeft = null;
    target.tvCpsBottomRight = null;
    target.topBar = null;
    target.tvOnlineIndicator = null;
    target.tvOfflineIndicator = null;
    target.tvCpsIndicator = null;

    // Each listener is removed before its reference is dropped, so the view stops holding the
    // anonymous listener that captures the activity.
    tvOnlineQuestionView.setOnClickListener(null);
    tvOnlineQuestionView = null;
    tvOfflineQuestionView.setOnClickListener(null);
    tvOfflineQuestionView = null;
    tvCpsQuestionView.setOnClickListener(null);
    tvCpsQuestionView = null;
  }
}
