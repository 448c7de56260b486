/*
 * Sends the card read, recharge apply and recharge confirm requests and reports each result to the
 * attached INFCRechargeView. Each method fills a fresh request model from its arguments, calls
 * sign() after the last field is set, and passes the model to the shared biz. A listener then
 * forwards success or failure to the view when mView is non-null. The presenter keeps no card or
 * order data between calls, so the caller must pass every value from earlier responses into each
 * later step.
 */
package com.beltezo.android.presenter;

import com.alibaba.fastjson.JSONArray;
import com.beltezo.android.biz.NFCBiz;
import com.beltezo.android.biz.impl.NFCBizImpl;
import com.beltezo.android.iview.INFCRechargeView;
import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostNfcCardReadModel;
import com.beltezo.android.model.post.PostNfcRechargeApplyModel;
import com.beltezo.android.model.post.PostNfcRechargeConfirmModel;
import com.beltezo.android.model.receiver.JsonNfcCardReadModel;
import com.beltezo.android.model.receiver.JsonNfcRechargeApplyModel;

public class NFCRechargePresenter extends BasePresenter<INFCRechargeView> {

    /**
     * This one biz instance carries all three request types.
     */
    NFCBiz biz = new NFCBizImpl();

    /**
     * The JSONArray is assigned by reference, so the request holds the same array object that the
     * caller passed in.
     */
    public void readCard(String cardCsn, JSONArray inCmd) {
        PostNfcCardReadModel model = new PostNfcCardReadModel();
        model.datas.cardCsn = cardCsn;
        model.datas.inCmd = inCmd;
        model.sign();
        biz.cardRead(model, new OnNFCPostListener<JsonNfcCardReadModel>() {
            @Override
            public void onSuccess(JsonNfcCardReadModel jsonNfcCardReadModel) {
                if (mView != null) {
                    mView.nfcReadCardSuccess(jsonNfcCardReadModel);
                }
            }

            @Override
            public void onFailue(String error) {
                if (mView != null) {
                    mView.nfcReadCardFailed(error);
                }
            }
        });
    }

    /**
     * balance is passed as a String and is not parsed or checked here. inCmd is the only argument
     * that is not a String.
     */
    public void rechargeApply(String orderNo, String cardSeqNo, String cardNo, String balance, JSONArray inCmd, String cardKind) {
        PostNfcRechargeApplyModel model = new PostNfcRechargeApplyModel();

        model.datas.orderNo = orderNo;
        model.datas.cardSeqNo = cardSeqNo;
        model.datas.cardNo = cardNo;
        model.datas.balance = balance;
        model.datas.inCmd = inCmd;
        model.datas.cardKind = cardKind;
        model.sign();
        biz.cardApply(model, new OnNFCPostListener<JsonNfcRechargeApplyModel>() {
            @Override
            public void onSuccess(JsonNfcRechargeApplyModel model) {
                if (mView != null) {
                    mView.nfcRechargeApplySuccess(model);
                }
            }

            @Override
            public void onFailue(String error) {
                if (mView != null) {
                    mView.nfcRechargeApplyFailed(error);
                }
            }
        });
    }

    /**
     * Confirm sends everything apply sends, plus cardCsn and cardType. The order of assignments
     * does not matter, as long as all of them come before sign().
     */
    public void rechargeConfirm(String orderNo, String cardSeqNo, String cardCsn, String cardType, String cardNo, String balance, JSONArray inCmd, String cardKind) {
        PostNfcRechargeConfirmModel model = new PostNfcRechargeConfirmModel();
        model.datas.cardSeqNo = cardSeqNo;
        model.datas.cardNo = cardNo;
        model.datas.cardCsn = cardCsn;
        model.datas.cardKind = cardKind;
        model.datas.cardType = cardType;
        model.datas.orderNo = orderNo;
        model.datas.balance = balance;
        model.datas.inCmd = inCmd;
        model.sign();
        // Success is parsed as the same JsonNfcRechargeApplyModel type that apply uses, but it
        // goes to the confirm view callbacks.
        biz.cardConfirm(model, new OnNFCPostListener<JsonNfcRechargeApplyModel>() {
            @Override
            public void onSuccess(JsonNfcRechargeApplyModel model) {
                if (mView != null) {
                    mView.nfcRechargeConfirmSuccess(model);
                }
            }

            @Override
            public void onFailue(String error) {
                if (mView != null) {
                    mView.nfcRechargeConfirmFailed(error);
                }
            }
        });
    }

    /**
     * The body is empty because no request handle is stored that could be cancelled.
     */
    @Override
    public void cancel() {

    }
}
