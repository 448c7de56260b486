/*
 * Sends one of five request models as a JSON POST to the same root URL on a background task,
 * parses the reply into a class chosen per method, and hands it to the listener through runInUI:
 * onSuccess when the reply's success flag is set, onFailue with its msg otherwise. All five
 * methods store their task in the single future field, so the newest request replaces any older
 * one there, and cancel() and isCancelled() act only on that newest task. A post or parse failure
 * raised as HttpPostException goes to onError with a fixed text meaning the data could not be
 * fetched.
 */
package com.beltezo.android.biz.impl;

import com.beltezo.android.biz.NFCRechargeDetailBiz;
import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostNFCBuyTicketModel;
import com.beltezo.android.model.post.PostNFCMySelfTuikuanModel;
import com.beltezo.android.model.post.PostNFCNoCardTuikuanModel;
import com.beltezo.android.model.post.PostNFCRechargeDetailModel;
import com.beltezo.android.model.post.PostNFCTuikuanSureModel;
import com.beltezo.android.model.receiver.JsonNFCBaseModel;
import com.beltezo.android.model.receiver.JsonNFCRechargeDetailModel;
import com.beltezo.android.model.receiver.JsonNoCardModel;
import com.beltezo.android.nfcsdk.http.ex.HttpPostException;
import com.beltezo.android.util.Dictionarys;

import java.util.concurrent.Future;

/**
 * nfc充值实体操作实现类
 */
public class NFCRechargeDetailImpl extends BaseImpl implements NFCRechargeDetailBiz {
    /**
     * 后台任务
     */
    Future future;

    /**
     * 取消对象请求
     */
    @Override
    public void cancel() {
        // Null until the first request starts, so cancel() before any request does nothing.
        if (future != null) {
            // Passing true lets a post already in progress be interrupted; under the Future
            // contract this fails once the task has finished, so a UI callback queued by then
            // finds isCancelled() false and still calls the listener.
            future.cancel(true);
        }
    }

    /**
     * Reports the state of whichever task future holds, that is, the most recent request started
     * on this object.
     */
    @Override
    protected boolean isCancelled() {
        return future.isCancelled();
    }

    /**
     * 获取充值详情
     *
     * @param model    请求类
     * @param listener 回调接口
     */
    @Override
    public void getRechargeDetail(final PostNFCRechargeDetailModel model, final OnNFCPostListener<JsonNFCRechargeDetailModel> listener) {
        // Overwrites the field, so an earlier request that is still running keeps going but can no
        // longer be reached by cancel().
        future = runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking network call, hence the background task; the URL is the same for
                    // every method, so the posted model is the only input that differs.
                    String result = getHttpConnectRest().httpPostWithJSON(Dictionarys.rootUrl(), model);
                    final JsonNFCRechargeDetailModel jsonModel = getHttpConnectRest().fromJson(result, JsonNFCRechargeDetailModel.class);
                    // The parsed model is held in a final local so the inner Runnable can use it
                    // when runInUI runs it.
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the field when the callback runs, not the task that produced
                            // this reply, so after a newer request on this object it is that
                            // request's state that decides whether this reply is dropped.
                            if (future.isCancelled()) {
                                return;
                            }
                            // For example, a reply with success true gives onSuccess with the
                            // whole parsed model, while false passes only its msg string to
                            // onFailue.
                            if (jsonModel.success) {
                                listener.onSuccess(jsonModel);
                            } else {
                                listener.onFailue(jsonModel.msg);
                            }
                        }
                    });
                } catch (HttpPostException e) {
                    // Posted to the UI thread by onError, which drops it once cancelled. A reply
                    // that does not parse also comes here, as HttpPostException from fromJson.
                    onError(listener, "获取数据失败");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 自主退款
     *
     * @param model    请求类
     * @param listener 回调接口
     */
    @Override
    public void mySelfTuikuan(final PostNFCMySelfTuikuanModel model, final OnNFCPostListener<JsonNFCBaseModel> listener) {
        // Same post, parse and delivery steps as getRechargeDetail, with the reply parsed into the
        // shared JsonNFCBaseModel.
        future = runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = getHttpConnectRest().httpPostWithJSON(Dictionarys.rootUrl(), model);
                    final JsonNFCBaseModel jsonModel = getHttpConnectRest().fromJson(result, JsonNFCBaseModel.class);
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
                    onError(listener, "获取数据失败");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 无卡退款
     *
     * @param model    请求类
     * @param listener 回调接口
     */
    @Override
    public void noCardTuikuan(final PostNFCNoCardTuikuanModel model, final OnNFCPostListener<JsonNoCardModel> listener) {
        // Same steps again, but the reply is parsed into JsonNoCardModel, so the listener receives
        // that type.
        future = runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = getHttpConnectRest().httpPostWithJSON(Dictionarys.rootUrl(), model);
                    final JsonNoCardModel jsonModel = getHttpConnectRest().fromJson(result, JsonNoCardModel.class);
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
                    onError(listener, "获取数据失败");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 确认退款
     *
     * @param model    请求类
     * @param listener 回调接口
     */
    @Override
    public void tuikuanSure(final PostNFCTuikuanSureModel model, final OnNFCPostListener<JsonNFCBaseModel> listener) {
        // Same steps for the confirm request; it too replaces future, so cancel() now reaches only
        // this task.
        future = runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = getHttpConnectRest().httpPostWithJSON(Dictionarys.rootUrl(), model);
                    final JsonNFCBaseModel jsonModel = getHttpConnectRest().fromJson(result, JsonNFCBaseModel.class);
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
                    onError(listener, "获取数据失败");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same post, parse and UI delivery as above for a repeat ticket purchase, replacing the shared
     * future like the others.
     */
    @Override
    public void buyTicketAgain(final PostNFCBuyTicketModel model, final OnNFCPostListener<JsonNFCBaseModel> listener) {
        future = runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = getHttpConnectRest().httpPostWithJSON(Dictionarys.rootUrl(), model);
                    final JsonNFCBaseModel jsonModel = getHttpConnectRest().fromJson(result,JsonNFCBaseModel.class);
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (future.isCancelled()){
                                return;
                            }
                            if (jsonModel.success){
                                listener.onSuccess(jsonModel);
                            }else {
                                listener.onFailue(jsonModel.msg);
                            }
                        }
                    });
                } catch (HttpPostException e) {
                    // As in the other methods, the exception text is not passed on: the listener
                    // gets the fixed failure string and the stack trace is only printed.
                    onError(listener, "获取数据失败");
                    e.printStackTrace();
                }
            }
        });
    }
}
