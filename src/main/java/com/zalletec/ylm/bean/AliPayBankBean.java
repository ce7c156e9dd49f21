package com.zalletec.ylm.bean;

import java.io.Serializable;

/**
 * Alipay's card-number lookup: cardType is "DC" (debit) or "CC" (credit), bank the bank's
 * abbreviation such as "ICBC".
 */
public class AliPayBankBean implements Serializable {

    private String cardType;
    private String bank;

    public String getCardType() {
        return cardType;
    }

    public String getBank() {
        return bank;
    }
}
