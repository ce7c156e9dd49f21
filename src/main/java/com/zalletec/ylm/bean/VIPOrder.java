package com.zalletec.ylm.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An order of a VIP shop package. status is CREATED (unpaid), PURCHASED (paid, to be sent) or
 * SENT; totalAmount is the total paid for goodCount packages.
 */
public class VIPOrder implements MultiItemEntity {

    private String id;
    private String status;
    private String goodName;
    private String goodPic;
    private int goodCount;
    private double totalAmount;
    private long createTime;

    /**
     * VipOrderItemAdapter registers type 0 only.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodPic() {
        return goodPic;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public long getCreateTime() {
        return createTime;
    }
}
