package com.zalletec.ylm.bean;

/**
 * A banner picture of the VIP shop; scheme is the deep link a tap opens.
 */
public class BannerBean {

    private String imgUrl;
    private String scheme;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getScheme() {
        return scheme;
    }
}
