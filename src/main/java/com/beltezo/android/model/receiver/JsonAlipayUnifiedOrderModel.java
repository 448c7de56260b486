/*
 * Adds results, the unified-order data, to the fields every reply carries.
 */
package com.beltezo.android.model.receiver;

/**
 * 支付宝统一下单 reply.
 */
public class JsonAlipayUnifiedOrderModel extends JsonNFCBaseModel {
    public JsonAlipayUnifiedOrderResult results;
}
