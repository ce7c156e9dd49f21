/*
 * Binds the single tvTitle field of a SubBankInfoViewHolder to the view with id tv_desc, and
 * clears it on unbind, which throws if called a second time.
 */
package com.zalletec.ylm.list.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalletec.ylm.R;

public class SubBankInfoAdapter$SubBankInfoViewHolder_ViewBinding implements Unbinder {
  private SubBankInfoAdapter.SubBankInfoViewHolder target;

  public SubBankInfoAdapter$SubBankInfoViewHolder_ViewBinding(
      SubBankInfoAdapter.SubBankInfoViewHolder target, View source) {
    this.target = target;

    // The field is named tvTitle but holds the tv_desc view, so renaming either side must keep
    // this pairing.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SubBankInfoAdapter.SubBankInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
