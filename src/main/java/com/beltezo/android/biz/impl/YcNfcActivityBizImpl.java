/*
 * Runs two background requests, a card status check and a device signature fetch, each posting its
 * model as JSON to the root URL and parsing the reply into its own result class before calling the
 * listener through runInUI. The background and UI helpers are inherited through NFCBizImpl. Both
 * methods write the same future field, which the UI callbacks test before calling the listener,
 * and cancel() has an empty body, so a reply is dropped only if that task is cancelled elsewhere.
 * Both report failures with a fixed text meaning the query failed, but they catch different
 * exception types.
 */
package com.beltezo.android.biz.impl;

import com.beltezo.android.biz.NfcActivityBiz;
import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostNfcCheckCardModel;
import com.beltezo.android.model.post.PostNfcDeviceSignModel;
import com.beltezo.android.model.receiver.JsonYcNfcCheckCardModel;
import com.beltezo.android.model.receiver.JsonYcNfcDeviceSignModel;
import com.beltezo.android.nfcsdk.http.ex.HttpPostException;
import com.beltezo.android.util.Dictionarys;

import java.util.concurrent.Future;

/**
 * nfc页面实体操作实现类
 */
public class YcNfcActivityBizImpl extends NFCBizImpl implements NfcActivityBiz {
    /**
     * 后台任务
     */
    Future future;

    @Override
    public void cancel() {

    }

    /**
     * 后台查询卡状态
     *
     * @param model    请求类
     * @param listener 回调接口
     */
    @Override
    public void checkCard(final PostNfcCheckCardModel model, final OnNFCPostListener<JsonYcNfcCheckCardModel> listener) {
        // Shares future with getDeviceSign, so starting one while the other is pending leaves only
        // the newer task in the field both callbacks test.
        future = runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = getHttpConnectRest().httpPostWithJSON(Dictionarys.rootUrl(), model);
                    final JsonYcNfcCheckCardModel jsonModel = getHttpConnectRest().fromJson(result, JsonYcNfcCheckCardModel.class);
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (future.isCancelled()) {
                                return;
                            }
                            // A reply with success false reaches onFailue with the reply's own
                            // msg, not the fixed query-failed text.
                            if (jsonModel.success) {
                                listener.onSuccess(jsonModel);
                            } else {
                                listener.onFailue(jsonModel.msg);
                            }
                        }
                    });
                } catch (HttpPostException e) {
                    // A reply that does not parse comes here too, as HttpPostException from
                    // fromJson.
                    onError(listener, "查询失败");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 后台查询设备签名
     *
     * @param model    请求类
     * @param listener 回调接口
     */
    @Override
    public void getDeviceSign(final PostNfcDeviceSignModel model, final OnNFCPostListener<JsonYcNfcDeviceSignModel> listener) {
        future = runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = getHttpConnectRest().httpPostWithJSON(Dictionarys.rootUrl(), model);
                    final JsonYcNfcDeviceSignModel jsonModel = getHttpConnectRest().fromJson(result, JsonYcNfcDeviceSignModel.class);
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
                } catch (Exception e) {
                    // Catching Exception, unlike checkCard, means a runtime failure in the post or
                    // parse also reaches the listener as the query-failed text rather than
                    // escaping run().
                    onError(listener, "查询失败");
                    e.printStackTrace();
                }
            }
        });
    }
}
