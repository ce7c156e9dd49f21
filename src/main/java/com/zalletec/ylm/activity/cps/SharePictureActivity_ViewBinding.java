/*
 * Finds the image view with id iv_share_pic and stores it in the activity's ivSharePic field;
 * unbind sets the field back to null. The lookup fails if the view is missing or of another type.
 */
package com.zalletec.ylm.activity.cps;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.zalletec.ylm.R;

public class SharePictureActivity_ViewBinding implements Unbinder {
  private SharePictureActivity target;

  public SharePictureActivity_ViewBinding(SharePictureActivity target) {
    // Looks the view up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SharePictureActivity_ViewBinding(SharePictureActivity target, View source) {
    this.target = target;

    target.ivSharePic = Utils.findRequiredViewAsType(source, R.id.iv_share_pic, "field 'ivSharePic'", QMUIRadiusImageView.class);
  }

  @Override
  public void unbind() {
    SharePictureActivity target = this.target;
    // A second unbind call throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSharePic = null;
  }
}
