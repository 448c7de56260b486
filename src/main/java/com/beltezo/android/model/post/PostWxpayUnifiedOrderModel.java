/*
 * WxpayUnifiedOrder request. It mirrors the Alipay model, but its payload also carries an IP.
 */
package com.beltezo.android.model.post;

/**
 * 获取微信订单号（APP支付）
 */
public class PostWxpayUnifiedOrderModel extends PostNFCBaseModel {
    public final String reqType = "WxpayUnifiedOrder";
    public PostWxpayUnifiedOrderData datas = new PostWxpayUnifiedOrderData();
}
