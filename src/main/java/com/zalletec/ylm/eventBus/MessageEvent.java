/*
 * Defines event objects that carry an int kind code and, in some subclasses, a payload such as a
 * card id, an address bean or a result map. Whoever constructs an event chooses its kind, and
 * nothing here ties a subclass to particular codes. Receivers must therefore read eventKind to
 * tell, for example, an address add from an address delete.
 */
package com.zalletec.ylm.eventBus;

import com.zalletec.ylm.bean.AddressBean;

import java.util.Map;

public abstract class MessageEvent {

    // EVENT KIND
    public static final int LoginSuccessEvent = 0;
    /**
     * Codes run from 0 to 20 with no gaps or repeats, so each named kind has its own number.
     */
    public static final int LoginFailEvent = 1;
    public static final int EVENT_CARD_FRESH = 2;
    public static final int EVENT_CARD_ADD = 3;
    public static final int EVENT_CARD_DELETE = 4;
    public static final int EVENT_CARD_REFRESH = 5;
    public static final int TokenTaken = 6;
    public static final int EVENT_ADDRESS_FRESH = 7;
    public static final int EVENT_ADDRESS_ADD = 8;
    public static final int EVENT_ADDRESS_REFRESH = 9;
    public static final int EVENT_ADDRESS_DELETE = 10;
    public static final int EVENT_ADDRESS_SET_DEFAULT = 11;
    public static final int EVENT_ADDRESS_CLICK = 12;
    public static final int EVENT_GOTO_VIP = 13;
    public static final int EVENT_ALIPAY_FINISH = 14;
    public static final int EVENT_MESSAGE_FRESH = 15;
    public static final int EVENT_MESSAGE_REFRESH = 16;
    public static final int EVENT_USER_INFO_REFRESH = 17;
    public static final int ToggleFavoriteGoodEvent = 18;
    public static final int RefreshFavoriteGoodEvent = 19;
    public static final int EVENT_GOTO_MAIN = 20;

    /**
     * Public and non-final, so any holder can reassign the kind after construction.
     */
    public int eventKind;


    public MessageEvent(int eventKind) {
        this.eventKind = eventKind;
    }

    public static class SimpleMessageEvent extends MessageEvent {

        public SimpleMessageEvent(int eventKind) {
            super(eventKind);
        }
    }

    public static class LoginEvent extends MessageEvent {

        public LoginEvent(int eventKind) {
            super(eventKind);
        }
    }

    public static class CardEvent extends MessageEvent {
        /**
         * Stays null until setId is called, because the constructor sets only the kind.
         */
        String id;

        public CardEvent(int eventKind) {
            super(eventKind);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }


    public static class AddressEvent extends MessageEvent {
        AddressBean mAddressBean;

        public AddressEvent(int eventKind) {
            super(eventKind);
        }

        public AddressBean getAddressBean() {
            return mAddressBean;
        }

        public void setAddressBean(AddressBean addressBean) {
            mAddressBean = addressBean;
        }
    }

    public static class ALIPAYEvent extends MessageEvent {

        /**
         * Holds the very map object passed to setResult, which getResult hands back as is.
         */
        Map<String, String> result;

        public ALIPAYEvent(int eventKind) {
            super(eventKind);
        }

        public Map<String, String> getResult() {
            return result;
        }

        public void setResult(Map<String, String> result) {
            this.result = result;
        }
    }

    public static class PushMessageEvent extends MessageEvent {

        public PushMessageEvent(int eventKind) {
            super(eventKind);
        }
    }

    /**
     * Shares its name with the int constant above, and Java keeps the two apart by context:
     * MessageEvent.ToggleFavoriteGoodEvent means this class where a type is expected and 18 in an
     * expression. RefreshFavoriteGoodEvent below works the same way with 19.
     */
    public static class ToggleFavoriteGoodEvent extends MessageEvent {
        public ToggleFavoriteGoodEvent(int eventKind) {
            super(eventKind);
        }
    }

    public static class RefreshFavoriteGoodEvent extends MessageEvent {
        public RefreshFavoriteGoodEvent(int eventKind) {
            super(eventKind);
        }
    }
}
