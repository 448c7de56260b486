/*
 * Alipay order payload that adds an order number to the inherited passengerId.
 */
package com.beltezo.android.model.post;

public class PostAlipayUnifiedOrderData extends PostNFCBaseData {
    public String orderNumber;//云卡订单号
}
