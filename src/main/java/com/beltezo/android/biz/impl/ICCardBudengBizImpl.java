/*
 * Fetches IC card instruction data on BaseImpl's pool. checkIcCard posts the model as JSON, parses
 * JsonIcCardGainModel and reports through runInUI by the success flag, or reports 查询失败 on an
 * HttpPostException. cancel and the overridden isCancelled both act on the future field.
 */
package com.beltezo.android.biz.impl;

import com.beltezo.android.biz.ICCardBudengBiz;
import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostIcCardGainModel;
import com.beltezo.android.model.receiver.JsonIcCardGainModel;
import com.beltezo.android.nfcsdk.http.ex.HttpPostException;
import com.beltezo.android.util.Dictionarys;

import java.util.concurrent.Future;

public class ICCardBudengBizImpl extends BaseImpl implements ICCardBudengBiz {
    Future future;

    @Override
    public void checkIcCard(final PostIcCardGainModel postModel, final OnNFCPostListener<JsonIcCardGainModel> listener) {
        future = runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = getHttpConnectRest().httpPostWithJSON(Dictionarys.rootUrl(), postModel);
                    // parser
                    final JsonIcCardGainModel jsonModel = getHttpConnectRest().fromJson(result, JsonIcCardGainModel.class);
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
                    onError(listener, "查询失败");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void cancel() {
        if (future != null) {
            // cancel(false) leaves a running HTTP call to finish but marks the Future cancelled,
            // so the posted callback and onError both return silently. Once run() has returned,
            // the Future is done, cancel has no effect and a callback still queued is delivered.
            future.cancel(false);
        }
    }

    @Override
    protected boolean isCancelled() {
        // Makes onError, which runs this check on the handler, skip the listener after a
        // successful cancel.
        return future.isCancelled();
    }

}
