package com.zalletec.ylm.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A gift package of the VIP shop. Item type 0 is a VIP package and 1 a crown (prime) package;
 * the server does not send it, VipFragment sets 1 on the prime list.
 */
public class VIPItemBean implements Serializable, MultiItemEntity {

    private String id;
    private String name;
    private double price;
    private String desc;
    private String albumPic;
    private List<String> bannerPics;
    private String detailUrl;
    private int mItemType;

    @Override
    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    public String getAlbumPic() {
        return albumPic;
    }

    public List<String> getBannerPics() {
        return bannerPics;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
