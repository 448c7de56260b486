/*
 * Callbacks for two steps, the Tuikuan request and its tuikuanSure confirmation. Each step reports
 * either a parsed model or an error message.
 */
package com.beltezo.android.iview;

import com.beltezo.android.model.receiver.JsonNFCBaseModel;
import com.beltezo.android.model.receiver.JsonNFCHaveCardTuikuanModel;

public interface INFCHaveCardTuikuanView {
    void nfcHaveCardTuikuanSuccess(JsonNFCHaveCardTuikuanModel jsonNFCHaveCardTuikuanModel);
    void nfcHaveCardTuikuanFailed(String errorMsg);
    void tuikuanSureSuccess(JsonNFCBaseModel model);
    void tuikuanSureFailed(String errorMsg);

}
