package com.beltezo.android.pay.ali;

import java.util.Map;

/**
 * The Alipay SDK's pay result map: resultStatus (9000 paid, 8000 waiting, 6001 cancelled, ...),
 * result and memo. A missing map gives empty values.
 */
public class PayResult {
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(Map<String, String> rawResult) {
        this(rawResult, false);
    }

    /**
     * With removeBrackets the braces that the SDK puts around the values in result are dropped.
     */
    protected PayResult(Map<String, String> rawResult, boolean removeBrackets) {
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
