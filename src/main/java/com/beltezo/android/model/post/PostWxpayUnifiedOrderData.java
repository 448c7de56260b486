/*
 * WeChat Pay order payload: an order number and the calling machine's IP.
 */
package com.beltezo.android.model.post;

public class PostWxpayUnifiedOrderData extends PostNFCBaseData {
    public String orderNumber;//云卡订单号
    public String ip;//调用接口的机器ip地址
}
