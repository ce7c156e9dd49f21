// Stand-in for Alibaba Baichuan's AlibcLogin (not served; Taobao sign-in is a host): keeps a session that
// showLogin opens, for a stand-in Taobao user, and logout closes.
package com.alibaba.baichuan.trade.biz.login;

import java.util.UUID;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private Session session;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    // Baichuan logs more when asked; the stand-in has nothing to add.
    public void turnOnDebug() {
    }

    public void showLogin(AlibcLoginCallback callback) {
        session = new Session("淘宝用户", UUID.randomUUID().toString());
        callback.onSuccess(0, session.openId, session.nick);
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getSession() {
        return session;
    }

    public void logout(AlibcLoginCallback callback) {
        session = null;
        callback.onSuccess(0, null, null);
    }

    public static class Session {
        public final String nick, openId;

        Session(String nick, String openId) {
            this.nick = nick;
            this.openId = openId;
        }

        @Override
        public String toString() {
            return "Session{nick=" + nick + ", openId=" + openId + "}";
        }
    }
}
