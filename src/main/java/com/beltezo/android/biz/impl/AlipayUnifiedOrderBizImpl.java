/*
 * Runs the Alipay unified-order request as a task on BaseImpl's pool. The task posts the model as
 * JSON to Dictionarys.rootUrl(), parses the reply and hands a callback to runInUI, which picks
 * onSuccess or onFailue from the reply's success flag. An HttpPostException instead yields the
 * fixed message 支付失败 through onError.
 */
package com.beltezo.android.biz.impl;

import com.beltezo.android.biz.AlipayUnifiedOrderBiz;
import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostAlipayUnifiedOrderModel;
import com.beltezo.android.model.receiver.JsonAlipayUnifiedOrderModel;
import com.beltezo.android.nfcsdk.http.ex.HttpPostException;
import com.beltezo.android.util.Dictionarys;

import java.util.concurrent.Future;

public class AlipayUnifiedOrderBizImpl extends BaseImpl implements AlipayUnifiedOrderBiz {
    /**
     * Every aliPay call overwrites this field. Because each posted callback reads the field only
     * when it runs, overlapping calls check the newest Future.
     */
    Future future;

    @Override
    public void cancel() {

    }

    @Override
    public void aliPay(final PostAlipayUnifiedOrderModel postModel, final OnNFCPostListener<JsonAlipayUnifiedOrderModel> listener) {
        future = runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only HttpPostException is caught below. Any other exception from the post or
                    // the parse ends run() inside the Future returned by submit, and the listener
                    // is not called.
                    String result = getHttpConnectRest().httpPostWithJSON(Dictionarys.rootUrl(), postModel);
                    // parser
                    final JsonAlipayUnifiedOrderModel jsonModel = getHttpConnectRest().fromJson(result, JsonAlipayUnifiedOrderModel.class);
                    // callback
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (future.isCancelled()) {
                                return;
                            }
                            // When success is true, the whole parsed model goes to onSuccess; when
                            // it is false, only its msg string reaches onFailue.
                            if (jsonModel.success) {
                                listener.onSuccess(jsonModel);
                            } else {
                                listener.onFailue(jsonModel.msg);
                            }
                        }
                    });
                } catch (HttpPostException e) {
                    onError(listener, "支付失败");
                    e.printStackTrace();
                }
            }

        });
    }
}
