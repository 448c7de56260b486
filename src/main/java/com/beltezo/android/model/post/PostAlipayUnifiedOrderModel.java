/*
 * AlipayUnifiedOrder request. Its datas payload is created eagerly, so callers fill in its fields
 * directly.
 */
package com.beltezo.android.model.post;

/**
 * 支付宝统一下单（APP支付）
 */
public class PostAlipayUnifiedOrderModel extends PostNFCBaseModel {
    public final String reqType = "AlipayUnifiedOrder";
    public PostAlipayUnifiedOrderData datas = new PostAlipayUnifiedOrderData();
}
