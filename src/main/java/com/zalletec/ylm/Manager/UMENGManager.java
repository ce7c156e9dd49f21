package com.zalletec.ylm.Manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.orhanobut.logger.Logger;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.zalletec.ylm.bean.BaseUserBean;
import com.zalletec.ylm.app.GlobalManager;

/**
 * Ties Umeng push to the user: the user id is the device's push alias.
 */
public class UMENGManager {
    private static final String ALIAS_TYPE = "YHB_USER_ID";
    private static UMENGManager sUMENGManager;
    private final UTrack.ICallBack mCallBack = new UTrack.ICallBack() {
        @Override
        public void onMessage(boolean isSuccess, String message) {
            Logger.d("umeng alias " + isSuccess + " " + message);
        }
    };

    public static UMENGManager getInstance() {
        if (sUMENGManager == null) {
            sUMENGManager = new UMENGManager();
        }
        return sUMENGManager;
    }

    /**
     * Sets the current user's id as the alias; does nothing while no user is loaded.
     */
    public void registerAlias() {
        BaseUserBean user = GlobalManager.getInstance().getYHBUser();
        if (user != null && user.getUser() != null && !TextUtils.isEmpty(user.getUser().getId())) {
            PushAgent.getInstance(Utils.getApp()).setAlias(user.getUser().getId(), ALIAS_TYPE, mCallBack);
        }
    }

    public void deleteAlias(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            PushAgent.getInstance(Utils.getApp()).deleteAlias(userId, ALIAS_TYPE, mCallBack);
        }
    }
}
