/*
 * Success and failure callback pairs for six requests: recharge detail, buying a ticket again,
 * Tuikuan confirmation, self Tuikuan, no-card Tuikuan and device sign-in. Every success receives
 * its parsed response model, and every failure receives only an error message.
 */
package com.beltezo.android.iview;

import com.beltezo.android.model.receiver.JsonNFCBaseModel;
import com.beltezo.android.model.receiver.JsonNFCRechargeDetailModel;
import com.beltezo.android.model.receiver.JsonNoCardModel;
import com.beltezo.android.model.receiver.JsonYcNfcDeviceSignModel;

public interface INFCRechargeDetailView {
    void getRechargeDetailSuccess(JsonNFCRechargeDetailModel getRechargeDetailModel);
    void getRechargeDetailFailed(String errorMsg);
    void buyTicketAgainSuccess(JsonNFCBaseModel model);
    void buyTicketAgainFailed(String errorMsg);
    void tuikuanSureSuccess(JsonNFCBaseModel model);
    void tuikuanSureFailed(String errorMsg);
    void mySelfTuikuanSuccess(JsonNFCBaseModel model);
    void mySelfTuikuanFailed(String errorMsg);
    void noCardTuikuanSuccess(JsonNoCardModel model);
    void noCardTuikuanFailed(String errorMsg);

    void getDeviceSignFailed(String message);

    void getDeviceSignSuccess(JsonYcNfcDeviceSignModel jsonResult);
}
