/*
 * Copies the three fields out of the SDK's answer map once; a key missing from the map leaves its
 * field null.
 */
package com.telvivo.metal.store.alipay;

import java.util.Map;

/**
 * The answer of the Alipay SDK's PayTask.payV2: resultStatus ("9000" is paid), result and memo.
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
}
