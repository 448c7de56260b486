/*
 * Runs three NFC card requests, card read, recharge apply and recharge confirm, as background
 * tasks. Each task posts its model as JSON to Dictionarys.rootUrl() and parses the reply into its
 * response type. The reply's success flag chooses onSuccess with the model or onFailue with its
 * msg. An HttpPostException is passed on through BaseImpl.onError with the exception's own
 * message. All three methods store their task in one shared future field, which every posted
 * callback reads.
 */
package com.beltezo.android.biz.impl;

import android.util.Log;

import com.beltezo.android.biz.NFCBiz;
import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostNfcCardReadModel;
import com.beltezo.android.model.post.PostNfcRechargeApplyModel;
import com.beltezo.android.model.post.PostNfcRechargeConfirmModel;
import com.beltezo.android.model.receiver.JsonNfcCardReadModel;
import com.beltezo.android.model.receiver.JsonNfcRechargeApplyModel;
import com.beltezo.android.nfcsdk.http.ex.HttpPostException;
import com.beltezo.android.util.Dictionarys;

import java.util.concurrent.Future;

public class NFCBizImpl extends BaseImpl implements NFCBiz {
    /**
     * Shared by cardRead, cardApply and cardConfirm, and replaced by each call. When calls
     * overlap, a callback checks the Future of whichever request started last, not its own.
     */
    Future future;

    @Override
    public void cardRead(final PostNfcCardReadModel postModel, final OnNFCPostListener<JsonNfcCardReadModel> listener) {
        // Runs on BaseImpl's pool; the listener gets the result on the main thread
        // through runInUI.
        future = runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = getHttpConnectRest().httpPostWithJSON(Dictionarys.rootUrl(), postModel);
                    // Writes the raw response body to the log at error level before parsing, so
                    // the text is already logged even if parsing then fails.
                    Log.e("NFCBizImpl", "cardRead----get--->" + result);
                    // parser
                    final JsonNfcCardReadModel jsonModel = getHttpConnectRest().fromJson(result, JsonNfcCardReadModel.class);
                    // callback
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            // The field is read when this callback runs, not when the task was
                            // submitted, so it holds the latest request's Future.
                            if (future.isCancelled()) {
                                return;
                            }
                            // Example: a reply with success false and msg "x" delivers just "x" to
                            // onFailue, and the rest of the parsed model is dropped.
                            if (jsonModel.success) {
                                listener.onSuccess(jsonModel);
                            } else {
                                listener.onFailue(jsonModel.msg);
                            }
                        }
                    });
                } catch (HttpPostException e) {
                    // Passes the exception's own message rather than fixed text. isCancelled is
                    // not overridden here, so onError always reaches the listener.
                    onError(listener, e.getErrorMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void cardApply(final PostNfcRechargeApplyModel postModel, final OnNFCPostListener<JsonNfcRechargeApplyModel> listener) {
        future = runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Follows the same flow as cardRead, without the raw-response log.
                    String result = getHttpConnectRest().httpPostWithJSON(Dictionarys.rootUrl(), postModel);
                    // parser
                    final JsonNfcRechargeApplyModel jsonModel = getHttpConnectRest().fromJson(result, JsonNfcRechargeApplyModel.class);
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
                    onError(listener, e.getErrorMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void cardConfirm(final PostNfcRechargeConfirmModel postModel, final OnNFCPostListener<JsonNfcRechargeApplyModel> listener) {
        future = runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Confirm posts its own model but, like cardApply, parses the reply as
                    // JsonNfcRechargeApplyModel.
                    String result = getHttpConnectRest().httpPostWithJSON(Dictionarys.rootUrl(), postModel);
                    // parser
                    final JsonNfcRechargeApplyModel jsonModel = getHttpConnectRest().fromJson(result, JsonNfcRechargeApplyModel.class);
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
                    onError(listener, e.getErrorMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Needed to satisfy BaseImpl's abstract cancel; NFCBiz declares no cancel of its own.
     */
    @Override
    public void cancel() {

    }
}
