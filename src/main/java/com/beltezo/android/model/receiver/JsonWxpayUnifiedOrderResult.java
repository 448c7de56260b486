package com.beltezo.android.model.receiver;

/**
 * The server-signed values of a WeChat PayReq.
 */
public class JsonWxpayUnifiedOrderResult {
    public String appid;
    public String mch_id;
    public String package_val;
    public String pay_nonce_str;
    public String pay_sign;
    public String pay_timestamp;
    public String prepay_id;
}
