/*
 * Keeps the latest system message and the latest bonus message in memory and uses them to decide
 * whether to show a red point. The fresh event starts two independent GET requests. Each response
 * scans its list for the largest getTime, stores that message in the matching field and posts the
 * refresh event. Listeners can therefore get two refresh posts per fresh event, in whatever order
 * the responses arrive. The page-open time is written to SPUtils by
 * setMessageMergeActivityOpenTime and read back by isShowRedPointInMainFragment.
 */
package com.zalletec.ylm.Manager;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.orhanobut.logger.Logger;
import com.zalletec.ylm.bean.MessageBean;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The newest system and bonus messages. PushMessageEvent 15 reloads both lists; each reload that
 * arrives is announced with PushMessageEvent 16.
 */
public class PushManager {
    /**
     * SPUtils key for the wall-clock time, in milliseconds, at which the message page was last
     * opened.
     */
    private static final String SP_KEY_OPEN_TIME = "SP_KEY_MESSAGE_MERGE_OPEN_TIME";
    private static PushManager sPushManager;
    /**
     * Null while the list is empty or not loaded yet.
     */
    public MessageBean lastSystemMessage;
    public MessageBean lastBonusMessage;

    /**
     * Registering here means the instance hears events once getInstance first runs, which
     * MyApplication does at start.
     */
    private PushManager() {
        EventBus.getDefault().register(this);
    }

    public static PushManager getInstance() {
        if (sPushManager == null) {
            sPushManager = new PushManager();
        }
        return sPushManager;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushMessageEvent(MessageEvent.PushMessageEvent event) {
        // Only the fresh kind starts loading, so the refresh kind this class posts does not start
        // a loop.
        if (event.eventKind == MessageEvent.EVENT_MESSAGE_FRESH) {
            loadNewest(true);
            loadNewest(false);
        }
    }

    /**
     * system picks both the request path and the field the result is stored in.
     */
    private void loadNewest(final boolean system) {
        NetworkUtil.get(system ? "message/my/system" : "message/my/bonus", true, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String msg, JSONObject data, JSONObject response) {
                MessageBean newest = null;
                JSONArray jsonArray = data.optJSONArray("fuckingList");
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    MessageBean bean = GsonUtils.fromJson(jsonArray.optJSONObject(i).toString(), MessageBean.class);
                    // Strict > keeps the first of equal times: for times 5, 9, 9 the element at
                    // index 1 wins. An empty or absent list leaves newest null, which clears the
                    // field.
                    if (newest == null || bean.getTime() > newest.getTime()) {
                        newest = bean;
                    }
                }
                if (system) {
                    lastSystemMessage = newest;
                } else {
                    lastBonusMessage = newest;
                }
                // Posted only on success, once per list.
                EventBus.getDefault().post(new MessageEvent.PushMessageEvent(MessageEvent.EVENT_MESSAGE_REFRESH));
            }

            @Override
            public void onError(int code, String msg, JSONObject response, ANError anError) {
                // On error the previous message stays in the field and no refresh is posted.
                Logger.d("load messages " + code + " " + msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * True when a newest message is later than the last opening of the message page.
     */
    public boolean isShowRedPointInMainFragment() {
        long openTime = SPUtils.getInstance().getLong(SP_KEY_OPEN_TIME);
        // Example: openTime 1000, system time 900, bonus time 1200 gives true through the bonus
        // message; null fields never count.
        return (lastSystemMessage != null && lastSystemMessage.getTime() > openTime)
                || (lastBonusMessage != null && lastBonusMessage.getTime() > openTime);
    }

    public void setMessageMergeActivityOpenTime() {
        // Marks now, so only messages later than this opening light the red point.
        SPUtils.getInstance().put(SP_KEY_OPEN_TIME, System.currentTimeMillis());
    }
}
