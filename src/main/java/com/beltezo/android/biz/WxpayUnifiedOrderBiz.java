/*
 * Declares one asynchronous call that takes a PostWxpayUnifiedOrderModel and answers with
 * JsonWxpayUnifiedOrderModel through an OnNFCPostListener; cancel comes from NFCBaseBiz.
 */
package com.beltezo.android.biz;

import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostWxpayUnifiedOrderModel;
import com.beltezo.android.model.receiver.JsonWxpayUnifiedOrderModel;

/**
 * 微信支付统一下单获取prepay_id
 */

public interface WxpayUnifiedOrderBiz extends NFCBaseBiz {

    public void weChatPay(PostWxpayUnifiedOrderModel postModel, final OnNFCPostListener<JsonWxpayUnifiedOrderModel> listener);
}
