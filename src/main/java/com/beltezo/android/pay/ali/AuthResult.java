package com.beltezo.android.pay.ali;

import java.util.Map;

/**
 * The Alipay SDK's auth result map: resultStatus, result and memo; with removeBrackets the braces
 * that the SDK puts around the values in result are dropped.
 */
public class AuthResult {
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if ("resultStatus".equals(entry.getKey())) {
                resultStatus = entry.getValue();
            } else if ("result".equals(entry.getKey())) {
                result = removeBrackets ? entry.getValue().replace("{", "").replace("}", "") : entry.getValue();
            } else if ("memo".equals(entry.getKey())) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
