/*
 * Sends two kinds of signed requests for a card Tuikuan flow and reports each result to the
 * attached view. haveCardTuikuan posts an order number, a card CSN and a JSONArray of commands
 * through NFCTuikuanBiz.tuikuanApply. tuikuanSure posts an order number through
 * NFCRechargeDetailBiz. Both callbacks drop replies while mView is null.
 */
package com.beltezo.android.presenter;

import com.alibaba.fastjson.JSONArray;
import com.beltezo.android.biz.NFCRechargeDetailBiz;
import com.beltezo.android.biz.NFCTuikuanBiz;
import com.beltezo.android.biz.impl.NFCRechargeDetailImpl;
import com.beltezo.android.biz.impl.NFCTuikuanBizImpl;
import com.beltezo.android.iview.INFCHaveCardTuikuanView;
import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostNFCHaveCardTuikuanModel;
import com.beltezo.android.model.post.PostNFCTuikuanSureModel;
import com.beltezo.android.model.receiver.JsonNFCBaseModel;
import com.beltezo.android.model.receiver.JsonNFCHaveCardTuikuanModel;

public class NFCHaveCardTuikuanPresenter extends BasePresenter<INFCHaveCardTuikuanView> {
    /**
     * Package-private, while nfcRechargeDetailBiz is public; both are created together with the
     * presenter.
     */
    NFCTuikuanBiz biz = new NFCTuikuanBizImpl();
    public NFCRechargeDetailBiz nfcRechargeDetailBiz = new NFCRechargeDetailImpl();
    public NFCHaveCardTuikuanPresenter() {

    }

    /**
     * 有卡类回调接口
     * @param payOraderNo
     * @param cardCsn
     * @param inCmd
     */
    public void haveCardTuikuan(String payOraderNo,String cardCsn,JSONArray inCmd) {
        // All three datas fields are filled before sign(); none of the arguments is checked for
        // null here.
        PostNFCHaveCardTuikuanModel post = new PostNFCHaveCardTuikuanModel();
        post.datas.payOraderNo = payOraderNo;
        post.datas.cardCsn = cardCsn;
        post.datas.iCmds = inCmd;
        post.sign();
        biz.tuikuanApply(post, new OnNFCPostListener<JsonNFCHaveCardTuikuanModel>() {
            @Override
            public void onSuccess(JsonNFCHaveCardTuikuanModel jsonNFCHaveCardTuikuanModel) {
                if (mView != null){
                    mView.nfcHaveCardTuikuanSuccess(jsonNFCHaveCardTuikuanModel);
                }
            }

            @Override
            public void onFailue(String s) {
                if (mView != null){
                    mView.nfcHaveCardTuikuanFailed(s);
                }
            }
        });
    }

    /**
     * Goes through a different biz object than haveCardTuikuan, and its order number is stored in
     * datas.orderNo.
     */
    public void tuikuanSure(String orderNumber){
        PostNFCTuikuanSureModel post = new PostNFCTuikuanSureModel();
        post.datas.orderNo = orderNumber;
        post.sign();
        nfcRechargeDetailBiz.tuikuanSure(post, new OnNFCPostListener<JsonNFCBaseModel>() {
            @Override
            public void onSuccess(JsonNFCBaseModel jsonBaseModel) {
                if (mView != null) {
                    // The view receives the whole JsonNFCBaseModel and has to read the outcome
                    // from it.
                    mView.tuikuanSureSuccess(jsonBaseModel);
                }
            }

            @Override
            public void onFailue(String errorMsg) {
                if (mView != null) {
                    mView.tuikuanSureFailed(errorMsg);
                }
            }
        });
    }

    /**
     * Empty, so neither request is cancelled; replies are filtered only by the mView checks.
     */
    @Override
    public void cancel() {

    }
}
