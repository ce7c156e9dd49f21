/*
 * Keeps the logged-in user as a process-wide singleton. setYHBUser replaces the user directly.
 * updateYHBUser fetches "user/{id}/info" with the id stored under SP_KEY_USER_ID, replaces the
 * user with the parsed data when the request succeeds, and then posts a user-info refresh event.
 */
package com.zalletec.ylm.app;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.orhanobut.logger.Logger;
import com.zalletec.ylm.bean.BaseUserBean;
import com.zalletec.ylm.bean.CardBean;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Holds the logged-in YHB user. The user is null before login and after logout.
 */
public class GlobalManager {
    private static GlobalManager sGlobalManager;
    private BaseUserBean mYHBUser;
    private List<CardBean> mUserCardList;

    public static GlobalManager getInstance() {
        if (sGlobalManager == null) {
            sGlobalManager = new GlobalManager();
        }
        return sGlobalManager;
    }

    public BaseUserBean getYHBUser() {
        return mYHBUser;
    }

    /**
     * Passing null logs the user out.
     */
    public void setYHBUser(BaseUserBean YHBUser) {
        mYHBUser = YHBUser;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setUserCardList(List<CardBean> userCardList) {
        mUserCardList = userCardList;
    }

    /**
     * Re-reads the stored user's info as SplashActivity does, then posts kind 17. On error the
     * current user stays.
     */
    public void updateYHBUser() {
        // The id comes from SPUtils, not from mYHBUser, so this also works while the in-memory
        // user is null.
        NetworkUtil.get("user/" + SPUtils.getInstance().getString("SP_KEY_USER_ID") + "/info", true, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String msg, JSONObject data, JSONObject response) {
                // The whole object is replaced, not merged, so code holding the old reference
                // keeps the old data. The event is posted after the assignment, so a subscriber
                // calling getYHBUser sees the new user.
                mYHBUser = GsonUtils.fromJson(data.toString(), BaseUserBean.class);
                EventBus.getDefault().post(new MessageEvent.SimpleMessageEvent(MessageEvent.EVENT_USER_INFO_REFRESH));
            }

            @Override
            public void onError(int code, String msg, JSONObject response, ANError anError) {
                Logger.d("updateYHBUser " + code + " " + msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
