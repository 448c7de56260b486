/*
 * Posts a WeChat Pay unified order request model as JSON to the root URL on a background task and,
 * through runInUI, passes the parsed JsonWxpayUnifiedOrderModel to onSuccess when its success flag
 * is set or its msg to onFailue otherwise.
 */
package com.beltezo.android.biz.impl;

import com.beltezo.android.biz.WxpayUnifiedOrderBiz;
import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostWxpayUnifiedOrderModel;
import com.beltezo.android.model.receiver.JsonWxpayUnifiedOrderModel;
import com.beltezo.android.nfcsdk.http.ex.HttpPostException;
import com.beltezo.android.util.Dictionarys;

import java.util.concurrent.Future;

/**
 * 微信下单实体操作实现类
 */
public class WxpayUnifiedOrderBizImpl extends BaseImpl implements WxpayUnifiedOrderBiz {
    /**
     * 后台任务
     */
    Future future;

    /**
     * 微信支付下单
     *
     * @param model    请求类
     * @param listener 回调接口
     */
    @Override
    public void weChatPay(final PostWxpayUnifiedOrderModel model, final OnNFCPostListener<JsonWxpayUnifiedOrderModel> listener) {
        // A second weChatPay call replaces future before the first reply arrives, and that first
        // reply's cancel check then reads the second task.
        future = runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = getHttpConnectRest().httpPostWithJSON(Dictionarys.rootUrl(), model);
                    final JsonWxpayUnifiedOrderModel jsonModel = getHttpConnectRest().fromJson(result, JsonWxpayUnifiedOrderModel.class);
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            // Skipped only when the stored task is cancelled, which nothing in
                            // this class does.
                            if (future.isCancelled()) {
                                return;
                            }
                            if (jsonModel.success) {
                                listener.onSuccess(jsonModel);
                            } else {
                                listener.onFailue(jsonModel.msg);
                            }
                        }
                    });
                } catch (HttpPostException e) {
                    // A fixed payment failure text replaces the exception details, posted to the
                    // UI thread by onError.
                    onError(listener, "支付失败");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Empty, so an order request once started is not stopped through this object's cancel().
     */
    @Override
    public void cancel() {

    }
}
