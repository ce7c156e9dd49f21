package com.zalletec.ylm.bean;

import java.io.Serializable;

/**
 * A WeChat user stored with ObjectBox (see WechatUserBean_ and WechatUserBeanCursor) and held in
 * UserInfoBean.
 */
public class WechatUserBean implements Serializable {
    /**
     * Store key, assigned by put.
     */
    public long idx;
    private String headImageUrl;
    private String nickname;

    public WechatUserBean() {
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getNickname() {
        return nickname;
    }
}
