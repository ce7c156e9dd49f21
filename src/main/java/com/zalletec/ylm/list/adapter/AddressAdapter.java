/*
 * Shows saved addresses in a list and turns each row's controls into actions. One layout is
 * registered as item type 0, and createBaseViewHolder builds an AddressViewHolder for it so that
 * convert can reach the bound views directly. convert fills the text, keeps the default checkbox
 * in step with AddressManager, confirms before posting a delete event on the default EventBus, and
 * opens AddAddressActivity for editing. On delete the adapter changes neither its own list nor the
 * stored address; whoever receives the event does that.
 */
package com.zalletec.ylm.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.zalletec.ylm.Manager.AddressManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.shop.AddAddressActivity;
import com.zalletec.ylm.bean.AddressBean;
import com.zalletec.ylm.eventBus.MessageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc:地址列表适配器
 **/
public class AddressAdapter extends BaseMultiItemQuickAdapter<AddressBean, BaseViewHolder> {

    /**
     * Used to resolve colors, to build the delete dialog and to start the edit screen, so it must
     * be able to show a dialog and start an activity, as an Activity can.
     */
    private Context mContext;

    public AddressAdapter(Context context, List<AddressBean> list) {
        super(list);
        mContext = context;
        // Item type 0 is the only one registered, and its layout, item_address, is the one
        // createBaseViewHolder recognizes.
        addItemType(0, R.layout.item_address);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AddressBean item) {
        // Rows built by createBaseViewHolder for any other layout are plain BaseViewHolders and
        // are left untouched.
        if (helper instanceof AddressViewHolder) {
            AddressViewHolder viewHolder = (AddressViewHolder) helper;
            viewHolder.tvName.setText(item.getName());
            viewHolder.tvPhoneNumber.setText(item.getMobile());
            // The four parts are joined with no separator, so province A, city B, district C and
            // street D show as ABCD.
            viewHolder.tvAddress.setText(item.getProvince() + item.getCity() + item.getDistrict() + item.getAddress());
            // This listener is set before setChecked below, so on a recycled row a state change
            // reaches this row's item, not the item the row showed before. When it fires during
            // binding, it writes the state back to AddressManager and applies the tint.
            viewHolder.cbDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // a single zero state spec applies the tint in every state
                    if (isChecked) {
                        ColorStateList colorStateList = new ColorStateList(
                                new int[1][1],
                                new int[]{mContext.getResources().getColor(R.color.colorAccent)});
                        buttonView.setButtonTintList(colorStateList);
                    } else {
                        ColorStateList colorStateList = new ColorStateList(
                                new int[1][1],
                                new int[]{Color.GRAY});
                        buttonView.setButtonTintList(colorStateList);
                    }
                    AddressManager.getInstance().setDefaultAddressInfo(item, isChecked);
                }
            });
            // setChecked calls the listener only when the state actually changes, so a row already
            // in the right state keeps its tint and makes no AddressManager call.
            if (item.getIsDefault()) {//是否是默认地址
                viewHolder.cbDefault.setChecked(true);
                viewHolder.tvSetDefault.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            } else {
                viewHolder.cbDefault.setChecked(false);
                viewHolder.tvSetDefault.setTextColor(Color.parseColor("#3F424C"));
            }
            //删除地址
            viewHolder.llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new QMUIDialog.MessageDialogBuilder(mContext)
                            .setMessage("确认删除该地址？")
                            .addAction(0, "我再想想", QMUIDialogAction.ACTION_PROP_NEUTRAL, new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .addAction(0, "确定删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    //发送通知
                                    MessageEvent.AddressEvent addressEvent = new MessageEvent.AddressEvent(MessageEvent.EVENT_ADDRESS_DELETE);
                                    addressEvent.setAddressBean(item);
                                    EventBus.getDefault().post(addressEvent);
                                }
                            })
                            .create(R.style.DialogTheme2)
                            .show();
                }
            });
            //编辑地址
            viewHolder.llEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AddAddressActivity.class);
                    // The bean is passed under the key BUNDLE_KEY_BEAN, and the reading side must
                    // use the same key.
                    intent.putExtra("BUNDLE_KEY_BEAN", item);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int type) {
        // type is treated as a layout id here: a match inflates item_address into an
        // AddressViewHolder, and any other value falls back to the library's plain holder.
        if (type == R.layout.item_address) {
            return new AddressViewHolder(mLayoutInflater.inflate(type, parent, false));
        }
        return super.createBaseViewHolder(parent, type);
    }


    /**
     * Static, so it holds no reference to the adapter; ButterKnife.bind in the constructor fills
     * the annotated fields.
     */
    static class AddressViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_phone_number)
        TextView tvPhoneNumber;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.cb_default)
        MaterialCheckBox cbDefault;
        @BindView(R.id.tv_set_default)
        TextView tvSetDefault;
        @BindView(R.id.ll_set_default)
        LinearLayout llSetDefault;
        @BindView(R.id.ll_delete)
        LinearLayout llDelete;
        @BindView(R.id.ll_edit)
        LinearLayout llEdit;

        AddressViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
