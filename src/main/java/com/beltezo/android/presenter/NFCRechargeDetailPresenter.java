/*
 * Sends recharge-history, device-signature, refund-type and buy-ticket requests, then passes each
 * server answer to the attached INFCRechargeDetailView. Every public method does the same steps:
 * it builds a fresh request model, fills its datas fields, calls sign() last, and hands the model
 * to a biz object with an OnNFCPostListener. That listener's onSuccess or onFailue calls the
 * matching view method. Both callbacks check mView first, so an answer that arrives while no view
 * is set is dropped. Device signing goes through ycNfcActivityBiz, and every other request goes
 * through nfcRechargeDetailBiz.
 */
package com.beltezo.android.presenter;

import com.beltezo.android.biz.NFCRechargeDetailBiz;
import com.beltezo.android.biz.NfcActivityBiz;
import com.beltezo.android.biz.impl.NFCRechargeDetailImpl;
import com.beltezo.android.biz.impl.YcNfcActivityBizImpl;
import com.beltezo.android.iview.INFCRechargeDetailView;
import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostNFCBuyTicketModel;
import com.beltezo.android.model.post.PostNFCMySelfTuikuanModel;
import com.beltezo.android.model.post.PostNFCNoCardTuikuanModel;
import com.beltezo.android.model.post.PostNFCRechargeDetailModel;
import com.beltezo.android.model.post.PostNFCTuikuanSureModel;
import com.beltezo.android.model.post.PostNfcDeviceSignModel;
import com.beltezo.android.model.receiver.JsonNFCBaseModel;
import com.beltezo.android.model.receiver.JsonNFCRechargeDetailModel;
import com.beltezo.android.model.receiver.JsonNoCardModel;
import com.beltezo.android.model.receiver.JsonYcNfcDeviceSignModel;

public class NFCRechargeDetailPresenter extends BasePresenter<INFCRechargeDetailView> {

    /**
     * Being public, this biz can be replaced by other classes before a request is made. It serves
     * every request here except getDeviceSign.
     */
    public NFCRechargeDetailBiz nfcRechargeDetailBiz = new NFCRechargeDetailImpl();

    /**
     * Only getDeviceSign uses this.
     */
    private NfcActivityBiz ycNfcActivityBiz = new YcNfcActivityBizImpl();

    /**
     * page and row are copied into the request unchanged, with no range check. For example, page 1
     * with row 20 is sent as exactly those two values.
     */
    public void getRechargeDetail(int page, int row) {
        PostNFCRechargeDetailModel model = new PostNFCRechargeDetailModel();
        model.datas.page = page;
        model.datas.row = row;
        // sign() runs after page and row are set, so any new datas field must be assigned above
        // this call.
        model.sign();
        nfcRechargeDetailBiz.getRechargeDetail(model, new OnNFCPostListener<JsonNFCRechargeDetailModel>() {
            @Override
            public void onSuccess(JsonNFCRechargeDetailModel jsonNFCRechargeDetailModel) {
                // A null mView means no view is attached, so the result is not delivered anywhere.
                if (mView != null) {
                    mView.getRechargeDetailSuccess(jsonNFCRechargeDetailModel);
                }
            }

            @Override
            public void onFailue(String error) {
                if (mView != null) {
                    mView.getRechargeDetailFailed(error);
                }
            }
        });
    }

    /**
     * The body is empty because this presenter keeps no handle to an outstanding request that it
     * could stop.
     */
    @Override
    public void cancel() {

    }

    /**
     * The request carries no caller-supplied data. The model is signed as soon as it is built.
     */
    public void getDeviceSign() {
        PostNfcDeviceSignModel model = new PostNfcDeviceSignModel();
        model.sign();
        // This is the one request routed through the activity biz rather than the recharge-detail
        // biz.
        ycNfcActivityBiz.getDeviceSign(model, new OnNFCPostListener<JsonYcNfcDeviceSignModel>() {
            @Override
            public void onSuccess(JsonYcNfcDeviceSignModel jsonYcNfcDeviceSignModel) {
                if (mView != null) {
                    mView.getDeviceSignSuccess(jsonYcNfcDeviceSignModel);
                }
            }

            @Override
            public void onFailue(String error) {
                if (mView != null) {
                    mView.getDeviceSignFailed(error);
                }
            }
        });
    }

    /**
     * The order number goes into datas.orderNumber. Success and failure reach the view through the
     * mySelfTuikuan callbacks.
     */
    public void MySelfTuikuan(String orderNumber) {
        PostNFCMySelfTuikuanModel model = new PostNFCMySelfTuikuanModel();
        model.datas.orderNumber = orderNumber;
        model.sign();
        nfcRechargeDetailBiz.mySelfTuikuan(model, new OnNFCPostListener<JsonNFCBaseModel>() {
            @Override
            public void onSuccess(JsonNFCBaseModel jsonBaseModel) {
                if (mView != null) {
                    mView.mySelfTuikuanSuccess(jsonBaseModel);
                }
            }

            @Override
            public void onFailue(String error) {
                if (mView != null) {
                    mView.mySelfTuikuanFailed(error);
                }
            }
        });
    }

    public void noCardTuikuan(String orderNumber) {
        PostNFCNoCardTuikuanModel model = new PostNFCNoCardTuikuanModel();
        // The same kind of order number is stored under payOraderNo here, while other requests use
        // orderNumber or orderNo. The key must match the model class of each request.
        model.datas.payOraderNo = orderNumber;
        model.sign();
        // Unlike the other order actions, success here yields a JsonNoCardModel rather than a
        // JsonNFCBaseModel.
        nfcRechargeDetailBiz.noCardTuikuan(model, new OnNFCPostListener<JsonNoCardModel>() {
            @Override
            public void onSuccess(JsonNoCardModel model) {
                if (mView != null) {
                    mView.noCardTuikuanSuccess(model);
                }
            }

            @Override
            public void onFailue(String error) {
                if (mView != null) {
                    mView.noCardTuikuanFailed(error);
                }
            }
        });
    }

    /**
     * The order number is written to datas.orderNo for this request.
     */
    public void tuikuanSure(String orderNumber) {
        PostNFCTuikuanSureModel model = new PostNFCTuikuanSureModel();
        model.datas.orderNo = orderNumber;
        model.sign();
        nfcRechargeDetailBiz.tuikuanSure(model, new OnNFCPostListener<JsonNFCBaseModel>() {
            @Override
            public void onSuccess(JsonNFCBaseModel jsonBaseModel) {
                if (mView != null) {
                    mView.tuikuanSureSuccess(jsonBaseModel);
                }
            }

            @Override
            public void onFailue(String error) {
                if (mView != null) {
                    mView.tuikuanSureFailed(error);
                }
            }
        });
    }

    /**
     * This method calls buyTicketAgain on the biz and reports through the buyTicketAgain view
     * methods, although its own name is buyTicket.
     */
    public void buyTicket(String orderNumber) {
        PostNFCBuyTicketModel model = new PostNFCBuyTicketModel();
        model.datas.orderNumber = orderNumber;
        model.sign();
        nfcRechargeDetailBiz.buyTicketAgain(model, new OnNFCPostListener<JsonNFCBaseModel>() {
            @Override
            public void onSuccess(JsonNFCBaseModel jsonBaseModel) {
                if (mView != null) {
                    mView.buyTicketAgainSuccess(jsonBaseModel);
                }
            }

            @Override
            public void onFailue(String error) {
                if (mView != null) {
                    mView.buyTicketAgainFailed(error);
                }
            }
        });
    }
}
