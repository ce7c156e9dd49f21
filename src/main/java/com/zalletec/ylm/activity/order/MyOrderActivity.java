/*
 * Shows a single grouped list of five order categories under a titled top bar with a back button.
 * doOnCreate creates each row as a chevron item, keeps it in a field, then adds all rows to one
 * section attached to lvMenu1. Tapping the gift package row starts VIPOrderListActivity, while the
 * card, service and order recovery rows show a short toast instead.
 */
package com.zalletec.ylm.activity.order;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;

public class MyOrderActivity extends BaseActivity {


    @BindView(R.id.lv_menu_1)
    QMUIGroupListView lvMenu1;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    private QMUICommonListItemView mCPSItem;
    private QMUICommonListItemView mCardItem;
    private QMUICommonListItemView mServerItem;
    private QMUICommonListItemView mPackageItem;
    private QMUICommonListItemView mFindOrderItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_my_order);
    }

    @Override
    public void doOnCreate() {
        topBar.setTitle("我的订单");
        // The back button uses the R.id.left_back id and finishes this activity, returning to
        // whichever screen started it.
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back)
                .setOnClickListener(v -> finish());
        // Each createItemView call passes no icon and an empty detail text; the HORIZONTAL
        // orientation and chevron accessory give every row the same look.
        mCPSItem = lvMenu1.createItemView(null, "电商购物返佣订单", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        mCardItem = lvMenu1.createItemView(null, "金融信用卡订单", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        mServerItem = lvMenu1.createItemView(null, "生活服务订单", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        mPackageItem = lvMenu1.createItemView(null, "礼包订单", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        mFindOrderItem = lvMenu1.createItemView(null, "订单找回", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // Rows appear in the order of the addItemView calls. The section is shown only once addTo
        // attaches it to lvMenu1, so lvMenu1 must already be bound when this runs.
        QMUIGroupListView.newSection(this)

                .addItemView(mCPSItem, v -> {
                })
                .addItemView(mCardItem, v ->
                    ToastUtils.showShort("无订单")
                )
                .addItemView(mServerItem, v ->
                        ToastUtils.showShort("无订单")
                )
                .addItemView(mPackageItem, v -> {

                    // Opens the gift package order list with no extras; that screen builds its own
                    // list fragment and filter tabs.
                    Intent intent = new Intent(this, VIPOrderListActivity.class);
                    startActivity(intent);
                })
                .addItemView(mFindOrderItem, v ->
                        ToastUtils.showShort("无订单")
                )

                .addTo(lvMenu1);

    }
}
