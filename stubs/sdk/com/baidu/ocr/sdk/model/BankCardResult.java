// Stand-in for Baidu OCR's BankCardResult (not served): the card number and, coded as Baidu does
// (0 unknown, 1 debit, 2 credit), its type.
package com.baidu.ocr.sdk.model;

import org.json.JSONObject;

public class BankCardResult {
    private final String bankCardNumber;
    private final BankCardType bankCardType;

    public BankCardResult(JSONObject fields) {
        bankCardNumber = fields.optString("bankCardNumber");
        bankCardType = BankCardType.values()[fields.optInt("bankCardType")];
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public BankCardType getBankCardType() {
        return bankCardType;
    }

    public enum BankCardType {
        Unknown, Debit, Credit
    }
}
