package com.zalletec.ylm.cps.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A Taobao good with its coupon and commission. Prices, coupon amount and commission rate (a
 * percentage) come as numeric strings, the coupon times as epoch-millisecond strings.
 */
public class GoodInfoBean implements Serializable, MultiItemEntity {

    private long itemId;
    private String title;
    private String shortTitle;
    private String shopTitle;
    private String pictUrl;
    private String whiteImage;
    private List<String> smallImages;
    private int volume;
    private String zkFinalPrice;
    private String couponAmount;
    private String commissionRate;
    private String couponStartTime;
    private String couponEndTime;
    private String couponShareUrl;
    /**
     * Selection state of the favourites list.
     */
    public boolean showCheckBox;
    public boolean selected;

    /**
     * The goods adapters register type 1 only.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public long getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public String getWhiteImage() {
        return whiteImage;
    }

    public List<String> getSmallImages() {
        return smallImages;
    }

    public int getVolume() {
        return volume;
    }

    public String getZkFinalPrice() {
        return zkFinalPrice;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public String getCouponStartTime() {
        return couponStartTime;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public String getCouponShareUrl() {
        return couponShareUrl;
    }
}
