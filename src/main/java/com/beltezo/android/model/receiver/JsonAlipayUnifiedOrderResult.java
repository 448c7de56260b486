package com.beltezo.android.model.receiver;

/**
 * The signed order string handed to the Alipay SDK.
 */
public class JsonAlipayUnifiedOrderResult {
    public String alipayUnifiedorderResponseData;
}
