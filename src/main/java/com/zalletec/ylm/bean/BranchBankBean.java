package com.zalletec.ylm.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A branch of a bank in one city, picked as the opening branch of a debit card.
 */
public class BranchBankBean implements Serializable, MultiItemEntity {

    private String name;

    /**
     * SubBankInfoAdapter registers type 0 only.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getName() {
        return name;
    }
}
