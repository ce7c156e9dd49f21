/*
 * Holds the values shown on a transfer or payment-code screen: the amount and remark, the payee's
 * and payer's user and bank-card details, a scanned QR code string, and a time. Every field is
 * reached through a plain getter and setter with no checks. The class is Serializable, so a filled
 * instance can be handed between components as one object, and since every field is a string, int
 * or long, serialization needs nothing extra.
 */
package com.zalletec.ylm.bean;

import java.io.Serializable;

public class KuaishouViewBean implements Serializable {
    /**
     * CODE_TYPE_* are the values meant for codeType; because an int field starts at 0, a new bean
     * reads as CODE_TYPE_RECEIVE until setCodeType is called.
     */
    public static final int CODE_TYPE_RECEIVE = 0;// 收款码
    public static final int CODE_TYPE_PAY = 1;// 付款码
    /**
     * TYPE_* are the values meant for type; no constant is defined for 1, and a new bean's type of
     * 0 equals TYPE_CARD.
     */
    public static final int TYPE_CARD = 0;// 数字
    public static final int TYPE_SCAN = 2;// 二维码

    int type;// 数值来源方式
    int codeType;// 二维码类型, 收款 or 付款

    /**
     * The amount is kept as text, so nothing here parses or rounds it; callers decide the format.
     */
    String money;
    String remark;
    String toUserID;// 转账到人ID
    String toUserName;// 转账到人名称
    String toBankID;// 转账到人银行卡id
    String toBankName;// 转账到人银行名称
    String toBankShortNumber;// 转账到人银行卡短号
    String fromUserID;// 转账由ID
    String fromUserName;// 转账由名称
    String fromBankID;// 转账由银行卡Id
    String fromBankName;// 转账由银行卡名称
    String fromBankShortNumber;// 转账由银行卡短号
    String unionQRCode;// 扫描二维码
    /**
     * A plain long whose unit this class does not fix; it stays 0 until setTime is called.
     */
    long time;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getToUserID() {
        return toUserID;
    }

    public void setToUserID(String toUserID) {
        this.toUserID = toUserID;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToBankID() {
        return toBankID;
    }

    public void setToBankID(String toBankID) {
        this.toBankID = toBankID;
    }

    public String getToBankName() {
        return toBankName;
    }

    public void setToBankName(String toBankName) {
        this.toBankName = toBankName;
    }

    public String getToBankShortNumber() {
        return toBankShortNumber;
    }

    public void setToBankShortNumber(String toBankShortNumber) {
        this.toBankShortNumber = toBankShortNumber;
    }

    public String getFromUserID() {
        return fromUserID;
    }

    public void setFromUserID(String fromUserID) {
        this.fromUserID = fromUserID;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromBankID() {
        return fromBankID;
    }

    public void setFromBankID(String fromBankID) {
        this.fromBankID = fromBankID;
    }

    public String getFromBankName() {
        return fromBankName;
    }

    public void setFromBankName(String fromBankName) {
        this.fromBankName = fromBankName;
    }

    public String getFromBankShortNumber() {
        return fromBankShortNumber;
    }

    public void setFromBankShortNumber(String fromBankShortNumber) {
        this.fromBankShortNumber = fromBankShortNumber;
    }

    public String getUnionQRCode() {
        return unionQRCode;
    }

    public void setUnionQRCode(String unionQRCode) {
        this.unionQRCode = unionQRCode;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
