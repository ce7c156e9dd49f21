/*
 * Shows the user's favorite goods in a SingleListFragment and lets the user remove some of them.
 * The right top-bar button switches a manage mode, tracked only by whether rlBottom is visible,
 * and that mode shows or hides each GoodInfoBean's checkbox. The select-all box and its label set
 * every good's selected flag, and a ToggleFavoriteGoodEvent brings the box back in line with those
 * flags. The cancel button gathers the selected goods, asks for confirmation, posts their item ids
 * and, on success, gives the fragment only the goods left.
 */
package com.zalletec.ylm.cps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.cps.bean.GoodInfoBean;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.fragment.SingleListFragment;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteGoodListActivity extends BaseActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    /**
     * Null until initView creates it.
     */
    SingleListFragment mFragment;
    /**
     * Set in initTopBar; later handlers switch its text between 管理 and 取消.
     */
    Button rightButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_favorite_good_list);
    }

    @Override
    public void doOnCreate() {
        initView();
        // initView must run first: before it, mFragment is still null.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mFragment).commit();
    }

    /**
     * Kept in a field so onMessageEvent can detach it and attach it again.
     */
    private CompoundButton.OnCheckedChangeListener mAllCheckedListener;

    private void initView() {
        initTopBar("我的收藏");
        mFragment = new SingleListFragment(SingleListFragment.TYPE_FAVORITE_GOOD_LIST, this);
        mFragment.setListStateChangeListener(new SingleListFragment.ListStateChangeListener() {
            @Override
            public void onDataSetUpdate(List<MultiItemEntity> data) {
                // Unchecking here fires mAllCheckedListener, which clears selected on every good;
                // when the box is already unchecked nothing fires and the selections stay.
                if (cbAll.isChecked()) {
                    cbAll.setChecked(false);
                }
                // A visible rlBottom means manage mode, so the new goods get their checkboxes
                // shown inside that mode and hidden outside it.
                if (rlBottom.getVisibility() != View.VISIBLE) {
                    // The count and indexes cover every item in the fragment, but only
                    // GoodInfoBean items are changed.
                    int count = mFragment.getItemCount();
                    for (int i = 0; i < count; i++) {
                        if (mFragment.getItem(i) instanceof GoodInfoBean) {
                            ((GoodInfoBean) mFragment.getItem(i)).showCheckBox = false;
                        }
                    }
                    mFragment.notifyDataSetChanged();
                } else {
                    int count = mFragment.getItemCount();
                    for (int i = 0; i < count; i++) {
                        if (mFragment.getItem(i) instanceof GoodInfoBean) {
                            ((GoodInfoBean) mFragment.getItem(i)).showCheckBox = true;
                        }
                    }
                    mFragment.notifyDataSetChanged();
                }
            }
        });
        // Fires on any change of the checked state, including setChecked and toggle calls made
        // elsewhere in this class, except onMessageEvent's. It does not fire when the state is
        // already the same. Each firing rewrites selected on every good.
        cbAll.setOnCheckedChangeListener(mAllCheckedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int count = mFragment.getItemCount();
                for (int i = 0; i < count; i++) {
                    if (mFragment.getItem(i) instanceof GoodInfoBean) {
                        ((GoodInfoBean) mFragment.getItem(i)).selected = isChecked;
                    }
                }
                mFragment.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        // The box ends up checked only if no GoodInfoBean is unselected; with no goods at all the
        // loop finds nothing and the box is checked.
        if (event instanceof MessageEvent.ToggleFavoriteGoodEvent) {
            int count = mFragment.getItemCount();
            for (int i = 0; i < count; i++) {
                if (mFragment.getItem(i) instanceof GoodInfoBean) {
                    if (!((GoodInfoBean) mFragment.getItem(i)).selected) {
                        // Only the box follows; the other goods keep their selection.
                        cbAll.setOnCheckedChangeListener(null);
                        cbAll.setChecked(false);
                        cbAll.setOnCheckedChangeListener(mAllCheckedListener);
                        return;
                    }
                }
            }
            // If the box was unchecked, this fires mAllCheckedListener, which sets selected on
            // every good, all of them already true.
            cbAll.setChecked(true);
        } else if (event instanceof MessageEvent.RefreshFavoriteGoodEvent) {
            // Leaves manage mode by hiding the bar and resetting the button text; the goods'
            // showCheckBox flags are not touched here.
            if (rlBottom.getVisibility() == View.VISIBLE) {
                rlBottom.setVisibility(View.GONE);
                rightButton.setText("管理");
            }
        }
    }

    private void initTopBar(String mTitle) {
        topBar.setTitle(mTitle);
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(v -> {
            finish();
        });

        rightButton = topBar.addRightTextButton("管理", R.id.btn_confirm);
        rightButton.setTextColor(Color.parseColor("#3F424C"));
        rightButton.setOnClickListener(v -> {
            // Entering manage mode shows each good's checkbox and leaving it hides them; the
            // selected flags stay as they were, so a later entry shows the earlier picks.
            if (rlBottom.getVisibility() != View.VISIBLE) {
                rlBottom.setVisibility(View.VISIBLE);
                rightButton.setText("取消");

                int count = mFragment.getItemCount();
                for (int i = 0; i < count; i++) {
                    if (mFragment.getItem(i) instanceof GoodInfoBean) {
                        ((GoodInfoBean) mFragment.getItem(i)).showCheckBox = true;
                    }
                }
                mFragment.notifyDataSetChanged();
            } else {
                rlBottom.setVisibility(View.GONE);
                rightButton.setText("管理");

                int count = mFragment.getItemCount();
                for (int i = 0; i < count; i++) {
                    if (mFragment.getItem(i) instanceof GoodInfoBean) {
                        ((GoodInfoBean) mFragment.getItem(i)).showCheckBox = false;
                    }
                }
                mFragment.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.btn_cancel, R.id.tv_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:

                // Gathers the goods whose selected flag is set, in list order.
                List<GoodInfoBean> cancelItems = new ArrayList<>();
                int count = mFragment.getItemCount();
                for (int i = 0; i < count; i++) {
                    if (mFragment.getItem(i) instanceof GoodInfoBean) {
                        if (((GoodInfoBean) mFragment.getItem(i)).selected) {
                            cancelItems.add((GoodInfoBean) mFragment.getItem(i));
                        }
                    }
                }
                // With nothing selected, no dialog opens and no request is made, only a hint
                // toast.
                if (cancelItems.size() > 0) {
                    //alertdialog确定取消收藏
                    new QMUIDialog.MessageDialogBuilder(this)
                            .setTitle("是否取消收藏")
                            .addAction("是", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    //确定取消收藏
                                    cancelFavorite(cancelItems);
                                    // The dialog closes right after the request is sent, without
                                    // waiting for its result.
                                    dialog.dismiss();
                                }
                            })
                            .addAction("否", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .create(R.style.DialogTheme2).show();
                } else {
                    ToastUtils.showShort("请选择需要取消收藏的商品");
                }

                break;
            case R.id.tv_all:
                //全选
                cbAll.toggle();
                // After the toggle, each good's selected is set to the box's new state; the toggle
                // itself also fires mAllCheckedListener, which writes the same value.
                int count2 = mFragment.getItemCount();
                for (int i = 0; i < count2; i++) {
                    if (mFragment.getItem(i) instanceof GoodInfoBean) {
                        ((GoodInfoBean) mFragment.getItem(i)).selected = cbAll.isChecked();
                    }
                }
                mFragment.notifyDataSetChanged();
                break;
        }
    }

    private void cancelFavorite(List<GoodInfoBean> cancelItems) {
        // The body lists each item id as a string under itemId; for items 12 and 34 it is
        // {"itemId":["12","34"]}.
        JSONObject submitJsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (GoodInfoBean item : cancelItems) {
                array.put(item.getItemId() + "");
            }
            submitJsonObject.put("itemId", array);
        } catch (Exception e) {
        }
        Logger.d(submitJsonObject.toString());

        // The list changes only in onResponse; on error the goods and their selection stay as they
        // are.
        NetworkUtil.post("/api/mobile/user/cancelSave", submitJsonObject, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int respCode, String message, JSONObject respJsonObject, JSONObject originJsonObject) {
                Logger.d(respJsonObject);

                //重新设置数据
                List<MultiItemEntity> remainList = new ArrayList<>();
                int count = mFragment.getItemCount();
                for (int i = 0; i < count; i++) {
                    boolean contains = false;
                    if (mFragment.getItem(i) instanceof GoodInfoBean) {
                        for (GoodInfoBean cancelItem : cancelItems) {
                            if (((GoodInfoBean) mFragment.getItem(i)).getItemId() == cancelItem.getItemId()) {
                                contains = true;
                                break;
                            }
                        }
                        if (!contains) {
                            remainList.add((GoodInfoBean) mFragment.getItem(i));
                        }
                    }
                }

                mFragment.setData(remainList);
                // When every good is gone, manage mode is left, so the empty list shows no bottom
                // bar.
                if (remainList.size() == 0) {
                    if (rlBottom.getVisibility() == View.VISIBLE) {
                        rlBottom.setVisibility(View.GONE);
                        rightButton.setText("管理");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, JSONObject originJsonObject, ANError anError) {
                Logger.d("code=" + errorCode + " " + errorMsg);
                // The server's message is appended to the toast text.
                ToastUtils.showShort("取消收藏失败 " + errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
