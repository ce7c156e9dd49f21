package com.zalletec.ylm.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Map;

/**
 * One income entry of the wallet, or one reserve balance of a channel. description holds
 * "channelName"; additionalInfos names the reserve account in its withdraw path.
 */
public class BalanceFlowBean implements MultiItemEntity {

    /**
     * WithdrawAdapter shows these rows as type 0 and WithdrawFlowBean as type 1.
     */
    public static final int ITEM_TYPE = 0;

    private double amount;
    private Map<String, String> description;
    private String additionalInfos;
    private long time;

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    public double getAmount() {
        return amount;
    }

    public Map<String, String> getDescription() {
        return description;
    }

    public String getAdditionalInfos() {
        return additionalInfos;
    }

    public long getTime() {
        return time;
    }
}
