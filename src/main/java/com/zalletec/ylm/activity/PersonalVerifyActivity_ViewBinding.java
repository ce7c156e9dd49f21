/*
 * Connects PersonalVerifyActivity's annotated view fields and click handler to the views of its
 * layout. The constructor looks up each required view by id and casts it into the matching field.
 * The front image, back image and submit button also get a debouncing click listener that forwards
 * to onViewClicked. The one-argument constructor searches the window's decor view. unbind clears
 * the fields and listeners, and a second call throws.
 */
package com.zalletec.ylm.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.R;

public class PersonalVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private PersonalVerifyActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View ivIdCardFrontView;
  private View ivIdCardBackView;
  private View btnSubmitView;

  public PersonalVerifyActivity_ViewBinding(PersonalVerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalVerifyActivity_ViewBinding(PersonalVerifyActivity target, View source) {
    this.target = target;

    // Fails with a message naming the field when the id is missing from the layout or the view is
    // not of the given type.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.iv_id_card_front, "field 'ivIdCardFront' and method 'onViewClicked'");
    target.ivIdCardFront = Utils.castView(view, R.id.iv_id_card_front, "field 'ivIdCardFront'", QMUIRadiusImageView.class);
    ivIdCardFrontView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling onViewClicked with the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_id_card_back, "field 'ivIdCardBack' and method 'onViewClicked'");
    target.ivIdCardBack = Utils.castView(view, R.id.iv_id_card_back, "field 'ivIdCardBack'", QMUIRadiusImageView.class);
    ivIdCardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvIdName = Utils.findRequiredViewAsType(source, R.id.tv_id_name, "field 'tvIdName'", TextView.class);
    target.tvIdNo = Utils.findRequiredViewAsType(source, R.id.tv_id_no, "field 'tvIdNo'", TextView.class);
    target.tvIdStartData = Utils.findRequiredViewAsType(source, R.id.tv_id_start_data, "field 'tvIdStartData'", TextView.class);
    target.tvIdEndData = Utils.findRequiredViewAsType(source, R.id.tv_id_end_data, "field 'tvIdEndData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", QMUIRoundButton.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.tvIdAddress = Utils.findRequiredViewAsType(source, R.id.tv_id_address, "field 'tvIdAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a failure later in unbind still counts as unbound.
    this.target = null;

    target.tvTips = null;
    target.ivIdCardFront = null;
    target.ivIdCardBack = null;
    target.tvIdName = null;
    target.tvIdNo = null;
    target.tvIdStartData = null;
    target.tvIdEndData = null;
    target.btnSubmit = null;
    target.topBar = null;
    target.tvIdAddress = null;

    // Removing the listeners stops these views from calling back into the activity after
    // unbinding.
    ivIdCardFrontView.setOnClickListener(null);
    ivIdCardFrontView = null;
    ivIdCardBackView.setOnClickListener(null);
    ivIdCardBackView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
