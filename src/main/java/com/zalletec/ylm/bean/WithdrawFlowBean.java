package com.zalletec.ylm.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One withdrawal. type is the balance it came from (CPS_BONUS_WITHDRAW, ACTIVATE_BONUS_WITHDRAW
 * or TRADING_WITHDRAW, RESERVE_WITHDRAW for reserve funds); status is PROCESSING, SUCCESS or FAILED.
 */
public class WithdrawFlowBean implements MultiItemEntity {

    public static final int ITEM_TYPE = 1;

    private double amount;
    private String type;
    private String status;
    private String bankName;
    private String cardNumber;
    private long time;

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    public double getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public long getTime() {
        return time;
    }
}
