/*
 * Posts a refund application model as JSON to the root URL on a background task, then through
 * runInUI calls onSuccess with the parsed JsonNFCHaveCardTuikuanModel when its success flag is
 * set, or onFailue with its msg. cancel() has an empty body, so the stored future is read but
 * never cancelled by this class.
 */
package com.beltezo.android.biz.impl;

import com.beltezo.android.biz.NFCTuikuanBiz;
import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostNFCHaveCardTuikuanModel;
import com.beltezo.android.model.receiver.JsonNFCHaveCardTuikuanModel;
import com.beltezo.android.nfcsdk.http.ex.HttpPostException;
import com.beltezo.android.util.Dictionarys;

import java.util.concurrent.Future;

/**
 * nfc退款实体操作实现类
 */
public class NFCTuikuanBizImpl extends BaseImpl implements NFCTuikuanBiz {
    /**
     * 后台任务
     */
    Future future;

    @Override
    public void cancel() {

    }

    /**
     * 有卡退款申请
     *
     * @param model    请求类
     * @param listener 回调接口
     */
    @Override
    public void tuikuanApply(final PostNFCHaveCardTuikuanModel model, final OnNFCPostListener<JsonNFCHaveCardTuikuanModel> listener) {
        // The stored task is what the callback below tests; each new tuikuanApply call replaces
        // it.
        future = runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = getHttpConnectRest().httpPostWithJSON(Dictionarys.rootUrl(), model);
                    final JsonNFCHaveCardTuikuanModel jsonModel = getHttpConnectRest().fromJson(result, JsonNFCHaveCardTuikuanModel.class);
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the callback runs, so the newest request's task, not
                            // necessarily this one, decides whether the reply is dropped.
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
                    // The exception's own error message goes to the listener here, not a fixed
                    // text, posted to the UI thread by onError.
                    onError(listener, e.getErrorMessage());
                    e.printStackTrace();
                }
            }
        });
    }
}
