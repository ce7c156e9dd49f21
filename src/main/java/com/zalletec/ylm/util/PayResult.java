package com.zalletec.ylm.util;

import java.util.Map;

/**
 * The result map of an Alipay payV2 call. resultStatus "9000" means paid; "8000" and "6004" mean
 * the result is not known yet.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
