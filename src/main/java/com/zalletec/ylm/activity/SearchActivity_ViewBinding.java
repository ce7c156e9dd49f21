/*
 * Connects SearchActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each view by id and assigns it to the activity. Both the search button and
 * the back button forward their clicks to onViewClicked, which tells them apart by view id. unbind
 * undoes this by clearing the fields and both listeners, and it can run only once.
 */
package com.zalletec.ylm.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.zalletec.ylm.R;

import me.gujun.android.taggroup.TagGroup;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View btnSearchView;

  private View leftBackView;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // Given only an activity, the window's decor view is the root that every id is looked up in.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the field's description if the id is absent or the view
    // has another type, so a layout mismatch fails as soon as binding runs.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rlMainSearch = Utils.findRequiredViewAsType(source, R.id.rl_main_search, "field 'rlMainSearch'", QMUIRoundLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'mButtonSubmit' and method 'onViewClicked'");
    target.mButtonSubmit = Utils.castView(view, R.id.btn_search, "field 'mButtonSubmit'", QMUIRoundButton.class);
    btnSearchView = view;
    // Debouncing listeners ignore clicks that come in rapid succession, so a quick double tap does
    // not open the goods list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", TagGroup.class);
    target.tagHotGroup = Utils.findRequiredViewAsType(source, R.id.tag_hot_group, "field 'tagHotGroup'", TagGroup.class);
    target.tvSearchHistory = Utils.findRequiredViewAsType(source, R.id.tv_search_history, "field 'tvSearchHistory'", TextView.class);
    target.tvSearchHot = Utils.findRequiredViewAsType(source, R.id.tv_search_hot, "field 'tvSearchHot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    leftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // target is cleared first, so a second unbind call fails here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rlMainSearch = null;
    target.mButtonSubmit = null;
    target.tagGroup = null;
    target.tagHotGroup = null;
    target.tvSearchHistory = null;
    target.tvSearchHot = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    leftBackView.setOnClickListener(null);
    leftBackView = null;
  }
}
