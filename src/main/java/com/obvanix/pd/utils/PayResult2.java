/*
 * Copies resultStatus and result out of a payment result map into two fields. A null map leaves
 * both null, and so does a missing key.
 */
package com.obvanix.pd.utils;

import java.util.Map;

/**
 * 支付宝式的支付结果 map（resultStatus、result、memo）：resultStatus 9000 成功，8000 确认中，其余失败
 */
public class PayResult2 {

    private String resultStatus;
    private String result;

    public PayResult2(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
