/*
 * Mutable holder of the same seven fields, under the same names, as JsonWxpayUnifiedOrderResult,
 * but private behind getters and setters; each setter stores its argument unchanged and each
 * getter returns it, with no checks.
 */
package com.beltezo.android.pay.wx;

/**
 * The seven server-signed values of a WeChat PayReq.
 */
public class WxPayParams {
    /**
     * Every field is null until its setter runs.
     */
    private String appid;
    private String mch_id;
    private String package_val;
    private String pay_nonce_str;
    private String pay_sign;
    /**
     * Kept as a String, as in JsonWxpayUnifiedOrderResult, so copying between the two needs no
     * conversion.
     */
    private String pay_timestamp;
    private String prepay_id;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPackage_val() {
        return package_val;
    }

    public void setPackage_val(String package_val) {
        this.package_val = package_val;
    }

    public String getPay_nonce_str() {
        return pay_nonce_str;
    }

    public void setPay_nonce_str(String pay_nonce_str) {
        this.pay_nonce_str = pay_nonce_str;
    }

    public String getPay_sign() {
        return pay_sign;
    }

    public void setPay_sign(String pay_sign) {
        this.pay_sign = pay_sign;
    }

    public String getPay_timestamp() {
        return pay_timestamp;
    }

    public void setPay_timestamp(String pay_timestamp) {
        this.pay_timestamp = pay_timestamp;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }
}
