/*
 * View callbacks for the payment flow: a loading prompt, order creation, then a WeChat Pay or
 * Alipay unified-order result, each with its own error callback. The success callbacks take parsed
 * response models, and the failures take plain messages.
 */
package com.beltezo.android.iview;

import com.beltezo.android.model.receiver.JsonAlipayUnifiedOrderResult;
import com.beltezo.android.model.receiver.JsonCreateBDOrderNumberModel;
import com.beltezo.android.model.receiver.JsonWxpayUnifiedOrderResult;

public interface IChargeBudengPayView {
    void showLoading(String message);

    void onAliPayError(String message);

    void onWxPayError(String message);
    /**
     * 创建订单
     * @param jsonCreateBDOrderNumberModel
     */
    void onCreateOrderSuccess(JsonCreateBDOrderNumberModel jsonCreateBDOrderNumberModel);

    /**
     * 创建订单失败
     */
    void onCreateOrderFailed(String message);

    /**
     * 支付
     * @param result
     */
    void onWxPayResult(JsonWxpayUnifiedOrderResult result);

    /**
     * The Alipay counterpart of onWxPayResult.
     */
    void onAliPayResult(JsonAlipayUnifiedOrderResult result);

}
