package com.zalletec.ylm.Manager;

import android.text.TextUtils;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.orhanobut.logger.Logger;
import com.zalletec.ylm.bean.CardBean;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's bank cards. CardEvent 2 (refresh) and 3 (a card was added) reload the list from
 * "card", 4 (a card was deleted) drops the card; every change is announced with CardEvent 5.
 */
public class CardManager {
    private static final int TYPE_ALL = 0;
    private static final int TYPE_DEBIT = 1;
    private static final String SP_KEY_RECEIVE_CARD = "SP_KEY_DEFAULT_RECEIVE_CARD";
    private static final String SP_KEY_PAY_CARD = "SP_KEY_DEFAULT_PAY_CARD";
    private static CardManager sCardManager;
    private ArrayList<CardBean> mCardList = new ArrayList<>();
    /**
     * The default settlement card: the card the server marks with isDefaultCard 1, until
     * setDefaultCard names another.
     */
    private String mDefaultCardId;

    private CardManager() {
        EventBus.getDefault().register(this);
    }

    public static CardManager getInstance() {
        if (sCardManager == null) {
            sCardManager = new CardManager();
        }
        return sCardManager;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardEvent(MessageEvent.CardEvent event) {
        switch (event.eventKind) {
            case MessageEvent.EVENT_CARD_FRESH:
            case MessageEvent.EVENT_CARD_ADD:
                loadCardList();
                break;
            case MessageEvent.EVENT_CARD_DELETE:
                mCardList.remove(getCardById(event.getId()));
                postRefresh();
                break;
        }
    }

    private void loadCardList() {
        NetworkUtil.get("card", true, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String msg, JSONObject data, JSONObject response) {
                ArrayList<CardBean> list = new ArrayList<>();
                mDefaultCardId = null;
                JSONArray jsonArray = data.optJSONArray("fuckingList");
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    CardBean bean = GsonUtils.fromJson(jsonArray.optJSONObject(i).toString(), CardBean.class);
                    if (bean.getIsDefaultCard() == 1) {
                        mDefaultCardId = bean.getId();
                    }
                    list.add(bean);
                }
                mCardList = list;
                postRefresh();
            }

            @Override
            public void onError(int code, String msg, JSONObject response, ANError anError) {
                Logger.d("load card list " + code + " " + msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void postRefresh() {
        EventBus.getDefault().post(new MessageEvent.CardEvent(MessageEvent.EVENT_CARD_REFRESH));
    }

    /**
     * The manager's own list, never null.
     */
    public ArrayList<CardBean> getCardList() {
        return mCardList;
    }

    /**
     * A new list of the cards of one type (0 all, 1 debit, 2 credit, as AddCardActivity's ONLY_*
     * constants), sorted by sortCard; never null.
     */
    public ArrayList<CardBean> getCardList(int type) {
        ArrayList<CardBean> list = new ArrayList<>();
        for (CardBean bean : mCardList) {
            if (type == TYPE_ALL || (type == TYPE_DEBIT ? "DEBIT" : "CREDIT").equals(bean.getType())) {
                list.add(bean);
            }
        }
        sortCard(list);
        return list;
    }

    /**
     * The default settlement card first, then debit cards before credit cards; otherwise the order
     * is kept.
     */
    public static void sortCard(ArrayList<CardBean> list) {
        Collections.sort(list, (a, b) -> rank(a) - rank(b));
    }

    private static int rank(CardBean bean) {
        return TextUtils.equals(bean.getId(), getInstance().mDefaultCardId) ? 0 : "CREDIT".equals(bean.getType()) ? 2 : 1;
    }

    public CardBean getCardById(String id) {
        for (CardBean bean : mCardList) {
            if (bean.getId() != null && bean.getId().equals(id)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Makes the card the local default settlement card, after the server accepted it.
     */
    public void setDefaultCard(String cardId) {
        mDefaultCardId = cardId;
        postRefresh();
    }

    /**
     * The card chosen last for receiving; until one is chosen, or when it is gone, the first debit
     * card of getCardList(TYPE_DEBIT). Null when there is no debit card.
     */
    public CardBean getDefaultReceiveCard() {
        return getChosenCard(SP_KEY_RECEIVE_CARD);
    }

    /**
     * As getDefaultReceiveCard, for paying.
     */
    public CardBean getDefaultPayCard() {
        return getChosenCard(SP_KEY_PAY_CARD);
    }

    public void setDefaultReceiveCard(String cardId) {
        SPUtils.getInstance().put(SP_KEY_RECEIVE_CARD, cardId);
    }

    public void setDefaultPayCard(String cardId) {
        SPUtils.getInstance().put(SP_KEY_PAY_CARD, cardId);
    }

    private CardBean getChosenCard(String spKey) {
        CardBean bean = getCardById(SPUtils.getInstance().getString(spKey));
        if (bean == null) {
            ArrayList<CardBean> debitList = getCardList(TYPE_DEBIT);
            bean = debitList.isEmpty() ? null : debitList.get(0);
        }
        return bean;
    }
}
