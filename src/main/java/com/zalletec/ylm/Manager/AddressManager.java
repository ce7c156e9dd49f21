package com.zalletec.ylm.Manager;

import android.text.TextUtils;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.zalletec.ylm.bean.AddressBean;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's delivery addresses. AddressEvent 7 reloads the list from "address", 10 deletes the
 * event's address on the server and reloads; each change of the list is announced with
 * AddressEvent 9.
 */
public class AddressManager {
    private static AddressManager sAddressManager;
    private List<AddressBean> mAddressList = new ArrayList<>();

    private AddressManager() {
        EventBus.getDefault().register(this);
    }

    public static AddressManager getInstance() {
        if (sAddressManager == null) {
            sAddressManager = new AddressManager();
        }
        return sAddressManager;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEvent(MessageEvent.AddressEvent event) {
        if (event.eventKind == MessageEvent.EVENT_ADDRESS_FRESH) {
            initAddressList();
        } else if (event.eventKind == MessageEvent.EVENT_ADDRESS_DELETE) {
            NetworkUtil.postWithSignature("address/" + event.getAddressBean().getId() + "/delete", null, new MyJSONObjectRequestListener() {
                @Override
                public void onResponse(int code, String msg, JSONObject data, JSONObject response) {
                    initAddressList();
                }

                @Override
                public void onError(int code, String msg, JSONObject response, ANError anError) {
                    ToastUtils.showShort("删除失败 " + msg);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Posts 9 when done, also after an error, so a waiting list stops refreshing.
     */
    public void initAddressList() {
        NetworkUtil.get("address", true, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String msg, JSONObject data, JSONObject response) {
                List<AddressBean> list = new ArrayList<>();
                JSONArray jsonArray = data.optJSONArray("fuckingList");
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    list.add(GsonUtils.fromJson(jsonArray.optJSONObject(i).toString(), AddressBean.class));
                }
                mAddressList = list;
            }

            @Override
            public void onError(int code, String msg, JSONObject response, ANError anError) {
                Logger.d("load address list " + code + " " + msg);
            }

            @Override
            public void onFinish() {
                postRefresh();
            }
        });
    }

    private void postRefresh() {
        EventBus.getDefault().post(new MessageEvent.AddressEvent(MessageEvent.EVENT_ADDRESS_REFRESH));
    }

    /**
     * Never null.
     */
    public List<AddressBean> getAllAddressList() {
        return mAddressList;
    }

    public AddressBean getDefaultAddressInfo() {
        for (AddressBean bean : mAddressList) {
            if (bean.getIsDefault()) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Called on every bind of an address row, so it does nothing unless isDefault differs from the
     * bean. Making an address the default goes to the server; the default cannot be unset on its
     * own (another address has to become the default), so that only redraws the list.
     */
    public void setDefaultAddressInfo(final AddressBean bean, boolean isDefault) {
        if (bean.getIsDefault() == isDefault) {
            return;
        }
        if (!isDefault) {
            postRefresh();
            return;
        }
        NetworkUtil.postWithSignature("address/" + bean.getId() + "/setDefault", null, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String msg, JSONObject data, JSONObject response) {
                bean.setIsDefault(1);
                markDefault(bean);
            }

            @Override
            public void onError(int code, String msg, JSONObject response, ANError anError) {
                ToastUtils.showShort("设置默认地址失败 " + msg);
            }

            @Override
            public void onFinish() {
                postRefresh();
            }
        });
    }

    /**
     * Puts the bean in the list in place of the address with its id, or adds it.
     */
    public void addOrModifyAddress(AddressBean bean) {
        AddressBean old = null;
        for (AddressBean item : mAddressList) {
            if (TextUtils.equals(bean.getId(), item.getId())) {
                old = item;
            }
        }
        if (old == null) {
            mAddressList.add(bean);
        } else {
            mAddressList.set(mAddressList.indexOf(old), bean);
        }
        markDefault(bean);
        postRefresh();
    }

    /**
     * A default bean takes the default from every other address of the list.
     */
    private void markDefault(AddressBean bean) {
        if (bean.getIsDefault()) {
            for (AddressBean item : mAddressList) {
                item.setIsDefault(TextUtils.equals(bean.getId(), item.getId()) ? 1 : 0);
            }
        }
    }
}
