/*
 * Describes one card transaction record in two stages, a consume on one card and a remit to
 * another, each with its own card id, number, bank, card type and flow id, plus the amount,
 * commission, remit fee and three timestamps. It also implements MultiItemEntity from
 * BaseRecyclerViewAdapterHelper, so a multi-type list adapter reads getItemType to pick a layout
 * for each record. All data members go through plain accessors with no checks or conversions.
 */
package com.zalletec.ylm.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class RapidCheatBean implements Serializable, MultiItemEntity {

    /**
     * Type and Status list names for channels and for the stages a record can reach, but the type
     * and status fields below are plain strings, so nothing in this class limits them to these
     * names or converts between the two.
     */
    public enum Type {
        ALL, COMMON_CHANNEL, UNION_PAY_CHANNEL;
    }

    public enum Status {
        CREATED, CONSUMED, CONSUME_FAILED, REMITTED, REMIT_FAILED;
    }

    /**
     * Ids and card numbers are strings, so leading zeros and any formatting are kept as received.
     */
    private String id;
    private String userId;
    private String type;
    private String status;

    private String consumeCardId;
    private String consumeCardNumber;
    private String consumeCardBank;
    private String consumeCardType;
    private String remitCardId;
    private String remitCardNumber;
    private String remitCardBank;
    private String remitCardType;
    /**
     * Money values are doubles, so arithmetic on them can carry binary rounding error, e.g. 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    private double amount;
    private double commission;
    private double remitFee;
    private String consumeFlowId;
    private String remitFlowId;
    /**
     * Each of the three timestamps stays 0 until its setter is called.
     */
    private long createTime;
    private long remitTime;
    private long updateTime;

    /**
     * The adapter calls this for each item. It returns whatever setItemType stored, or 0 if it was
     * never set, so every record shares one view type unless the caller assigns one.
     */
    @Override
    public int getItemType() {
        return mItemType;
    }

    /**
     * A list view type, not a transaction value; it is not transient, so it travels with the
     * object when serialized.
     */
    private int mItemType;

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getConsumeCardId() {
        return consumeCardId;
    }

    public void setConsumeCardId(String consumeCardId) {
        this.consumeCardId = consumeCardId;
    }

    public String getConsumeCardNumber() {
        return consumeCardNumber;
    }

    public void setConsumeCardNumber(String consumeCardNumber) {
        this.consumeCardNumber = consumeCardNumber;
    }

    public String getConsumeCardBank() {
        return consumeCardBank;
    }

    public void setConsumeCardBank(String consumeCardBank) {
        this.consumeCardBank = consumeCardBank;
    }

    public String getConsumeCardType() {
        return consumeCardType;
    }

    public void setConsumeCardType(String consumeCardType) {
        this.consumeCardType = consumeCardType;
    }

    public String getRemitCardId() {
        return remitCardId;
    }

    public void setRemitCardId(String remitCardId) {
        this.remitCardId = remitCardId;
    }

    public String getRemitCardNumber() {
        return remitCardNumber;
    }

    public void setRemitCardNumber(String remitCardNumber) {
        this.remitCardNumber = remitCardNumber;
    }

    public String getRemitCardBank() {
        return remitCardBank;
    }

    public void setRemitCardBank(String remitCardBank) {
        this.remitCardBank = remitCardBank;
    }

    public String getRemitCardType() {
        return remitCardType;
    }

    public void setRemitCardType(String remitCardType) {
        this.remitCardType = remitCardType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public double getRemitFee() {
        return remitFee;
    }

    public void setRemitFee(double remitFee) {
        this.remitFee = remitFee;
    }

    public String getConsumeFlowId() {
        return consumeFlowId;
    }

    public void setConsumeFlowId(String consumeFlowId) {
        this.consumeFlowId = consumeFlowId;
    }

    public String getRemitFlowId() {
        return remitFlowId;
    }

    public void setRemitFlowId(String remitFlowId) {
        this.remitFlowId = remitFlowId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getRemitTime() {
        return remitTime;
    }

    public void setRemitTime(long remitTime) {
        this.remitTime = remitTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
