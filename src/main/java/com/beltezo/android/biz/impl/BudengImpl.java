/*
 * Requests an order number from the backend on BaseImpl's pool. createOrder posts the model as
 * JSON to Dictionarys.rootUrl(), parses the reply into JsonCreateBDOrderNumberModel and posts a
 * callback through runInUI. The reply's success flag chooses onSuccess with the model or onFailue
 * with its msg.
 */
package com.beltezo.android.biz.impl;

import com.beltezo.android.biz.BudengBiz;
import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostGetBudengOrderNumberModel;
import com.beltezo.android.model.receiver.JsonCreateBDOrderNumberModel;
import com.beltezo.android.nfcsdk.http.ex.HttpPostException;
import com.beltezo.android.util.Dictionarys;

import java.util.concurrent.Future;

public class BudengImpl extends BaseImpl implements BudengBiz {
    /**
     * Replaced on every createOrder call; each posted callback checks whichever Future the field
     * holds when the callback runs.
     */
    Future future;

    @Override
    public void cancel() {

    }

    @Override
    public void createOrder(final PostGetBudengOrderNumberModel model, final OnNFCPostListener<JsonCreateBDOrderNumberModel> listener) {
        future = runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = getHttpConnectRest().httpPostWithJSON(Dictionarys.rootUrl(), model);
                    // parser
                    final JsonCreateBDOrderNumberModel jsonModel = getHttpConnectRest().fromJson(result, JsonCreateBDOrderNumberModel.class);
                    // callback
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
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
                    // isCancelled is not overridden here, so onError's check is always false and
                    // this fixed retry message always reaches the listener.
                    onError(listener, "订单获取失败，请重试");
                    e.printStackTrace();
                }
            }
        });
    }
}
