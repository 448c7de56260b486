package com.beltezo.android.iview;

import com.beltezo.android.model.receiver.JsonNFCBaseModel;
import com.beltezo.android.model.receiver.JsonNFCRechargeDetailModel;
import com.beltezo.android.model.receiver.JsonNoCardModel;
import com.beltezo.android.model.receiver.JsonYcNfcDeviceSignModel;

/**
 * One success/failure pair per request. Several successes pass a bare JsonNFCBaseModel, so only
 * the base fields are available there.
 */
public interface INFCRechargeDetailView {
    void getRechargeDetailSuccess(JsonNFCRechargeDetailModel getRechargeDetailModel);
    void getRechargeDetailFailed(String errorMsg);
    void buyTicketAgainSuccess(JsonNFCBaseModel tokenInfo);
    void buyTicketAgainFailed(String errorMsg);
    void tuikuanSureSuccess(JsonNFCBaseModel tokenInfo);
    void tuikuanSureFailed(String errorMsg);
    void mySelfTuikuanSuccess(JsonNFCBaseModel tokenInfo);
    void mySelfTuikuanFailed(String errorMsg);
    void noCardTuikuanSuccess(JsonNoCardModel tokenInfo);
    void noCardTuikuanFailed(String errorMsg);

    void getDeviceSignFailed(String message);

    void getDeviceSignSuccess(JsonYcNfcDeviceSignModel jsonResult);
}
