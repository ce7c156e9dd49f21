/*
 * Fills the eight view fields of an AddressAdapter.AddressViewHolder from the row view it wraps,
 * and clears them again on unbind. Every lookup is required, so a row layout that lacks any one of
 * these ids fails while the holder is being built.
 */
package com.zalletec.ylm.list.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.zalletec.ylm.R;

public class AddressAdapter$AddressViewHolder_ViewBinding implements Unbinder {
  private AddressAdapter.AddressViewHolder target;

  public AddressAdapter$AddressViewHolder_ViewBinding(AddressAdapter.AddressViewHolder target,
      View source) {
    this.target = target;

    // Each call finds the view by id under source and casts it to the given class, and the quoted
    // field name appears only in the error raised when that lookup or cast fails.
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.cbDefault = Utils.findRequiredViewAsType(source, R.id.cb_default, "field 'cbDefault'", MaterialCheckBox.class);
    target.tvSetDefault = Utils.findRequiredViewAsType(source, R.id.tv_set_default, "field 'tvSetDefault'", TextView.class);
    target.llSetDefault = Utils.findRequiredViewAsType(source, R.id.ll_set_default, "field 'llSetDefault'", LinearLayout.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddressAdapter.AddressViewHolder target = this.target;
    // The first unbind sets target to null, so calling it again throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneNumber = null;
    target.tvName = null;
    target.tvAddress = null;
    target.cbDefault = null;
    target.tvSetDefault = null;
    target.llSetDefault = null;
    target.llDelete = null;
    target.llEdit = null;
  }
}
