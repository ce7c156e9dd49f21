package com.zalletec.ylm.cps.bean;

import java.io.Serializable;

/**
 * The "wechatUser" of the cps getInfo response, filled by Gson into UserInfoBean.
 */
public class WechatUserBean implements Serializable {
    public long idx;
    private String headImageUrl;
    private String nickname;
}
