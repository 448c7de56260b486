/*
 * Submits a card's CSN and a JSONArray of commands through NFCBiz.cardRead. readCard puts both
 * into a PostNfcCardReadModel, signs it, and sends it; the reply goes to the attached view's
 * nfcReadCardSuccess or nfcReadCardFailed.
 */
package com.beltezo.android.presenter;

import com.alibaba.fastjson.JSONArray;
import com.beltezo.android.biz.NFCBiz;
import com.beltezo.android.biz.impl.NFCBizImpl;
import com.beltezo.android.iview.INFCView;
import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostNfcCardReadModel;
import com.beltezo.android.model.receiver.JsonNfcCardReadModel;

public class NFCPresenter extends BasePresenter<INFCView> {
    NFCBiz biz = new NFCBizImpl();

    /**
     * web接口实现
     *
     * @param inCmd
     * @param cardCsn
     */
    public void readCard(String cardCsn, JSONArray inCmd) {
        PostNfcCardReadModel post = new PostNfcCardReadModel();
        post.datas.cardCsn = cardCsn;
        post.datas.inCmd = inCmd;
        // Signing comes after cardCsn and inCmd are set, so both are part of what sign() sees.
        post.sign();
        biz.cardRead(post, new OnNFCPostListener<JsonNfcCardReadModel>() {
            @Override
            public void onSuccess(JsonNfcCardReadModel jsonNfcCardReadModel) {
                // Replies that arrive while no view is attached are dropped.
                if (mView != null){
                    mView.nfcReadCardSuccess(jsonNfcCardReadModel);
                }
            }

            @Override
            public void onFailue(String s) {
                if (mView != null){
                    mView.nfcReadCardFailed(s);
                }
            }
        });
    }

    /**
     * Empty, so a request in progress is not stopped by it.
     */
    @Override
    public void cancel() {

    }
}
