package com.zalletec.ylm.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A bound bank card. type is "DEBIT" or "CREDIT", bankName the bank's full name and number the
 * whole card number; isDefaultCard is 1 for the default card.
 */
public class CardBean implements Serializable, MultiItemEntity {

    private String id;
    private String bankName;
    private String number;
    private String type;
    private String phoneNumber;
    private int isDefaultCard;

    /**
     * CardAdapter registers type 0 only.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getIsDefaultCard() {
        return isDefaultCard;
    }
}
