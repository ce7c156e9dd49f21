// Stand-in for Baidu OCR's IDCardResult (not served): the fields of the side that was asked for.
package com.baidu.ocr.sdk.model;

import org.json.JSONObject;

/**
 * Holds the recognized ID card fields; unlike Baidu's own result, this stub has no gender,
 * ethnicity or birthday fields.
 */
public class IDCardResult {
    private Word name, idNumber, address, signDate, expiryDate;

    public IDCardResult(JSONObject fields, String idCardSide) {
        if (IDCardParams.ID_CARD_SIDE_FRONT.equals(idCardSide)) {
            name = Word.of(fields, "name");
            idNumber = Word.of(fields, "idNumber");
            address = Word.of(fields, "address");
        } else {
            signDate = Word.of(fields, "signDate");
            expiryDate = Word.of(fields, "expiryDate");
        }
    }

    public Word getName() {
        return name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getAddress() {
        return address;
    }

    public Word getSignDate() {
        return signDate;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }

    @Override
    public String toString() {
        return "IDCardResult{name=" + name + ", idNumber=" + idNumber + ", address=" + address
                + ", signDate=" + signDate + ", expiryDate=" + expiryDate + "}";
    }
}
