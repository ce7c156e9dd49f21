/*
 * Hosts an address list fragment (SingleListFragment in address mode) and also works as an address
 * chooser. When an EVENT_ADDRESS_CLICK AddressEvent arrives on the main thread, it returns that
 * event's AddressBean as RESULT_OK under BUNDLE_KEY_BEAN and closes. The add button opens
 * AddAddressActivity without waiting for a result.
 */
package com.zalletec.ylm.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.fragment.SingleListFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressListActivity extends BaseActivity {

    /**
     * Result extra key under which the chosen AddressBean is returned to the caller.
     */
    public static final String BUNDLE_KEY_BEAN = "BUNDLE_KEY_BEAN";
    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.btn_add_address)
    QMUIRoundButton btnAddAddress;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    Fragment mFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_address_list);
    }

    @Override
    public void doOnCreate() {
        topBar.setTitle("地址管理");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back)
                .setOnClickListener(v -> finish());
        mFragment = new SingleListFragment(SingleListFragment.TYPE_ADDRESS,this);
        // Puts the fragment into the container view.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mFragment).commit();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // The base class handles the event first; the address handling below then runs as well.
        super.onMessageEvent(messageEvent);
        // Checks both the kind and the concrete type before the cast, so other events with this
        // kind are ignored.
        if (messageEvent.eventKind == MessageEvent.EVENT_ADDRESS_CLICK &&
                messageEvent instanceof MessageEvent.AddressEvent) {
            Intent intent=new Intent();
            intent.putExtra(BUNDLE_KEY_BEAN,((MessageEvent.AddressEvent) messageEvent).getAddressBean());
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @OnClick(R.id.btn_add_address)
    public void onViewClicked() {
        Intent intent=new Intent(this,AddAddressActivity.class);
        // Started without a result; the new address is not passed back to this screen.
        startActivity(intent);
    }
}
