package com.beltezo.android.pay.ali;

import java.util.Map;

/**
 * The Alipay SDK's auth result map, read as PayResult reads the pay result map.
 */
public class AuthResult extends PayResult {

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        super(rawResult, removeBrackets);
    }
}
