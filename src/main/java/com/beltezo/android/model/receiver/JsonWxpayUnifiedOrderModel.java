/*
 * Adds results, the WeChat PayReq values, to the common reply fields.
 */
package com.beltezo.android.model.receiver;

/**
 * 微信统一下单 reply.
 */
public class JsonWxpayUnifiedOrderModel extends JsonNFCBaseModel {
    public JsonWxpayUnifiedOrderResult results;
}
