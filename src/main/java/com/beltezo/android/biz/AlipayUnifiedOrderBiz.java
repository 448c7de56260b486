/*
 * Declares one asynchronous call that takes a PostAlipayUnifiedOrderModel and answers through an
 * OnNFCPostListener; cancel comes from NFCBaseBiz.
 */
package com.beltezo.android.biz;

import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostAlipayUnifiedOrderModel;
import com.beltezo.android.model.receiver.JsonAlipayUnifiedOrderModel;

/**
 * 支付宝统一下单获取签名和详情
 */

public interface AlipayUnifiedOrderBiz extends NFCBaseBiz {

    public void aliPay(PostAlipayUnifiedOrderModel postModel, final OnNFCPostListener<JsonAlipayUnifiedOrderModel> listener);
}
