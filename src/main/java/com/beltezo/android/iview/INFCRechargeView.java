/*
 * Callbacks for reading the card, applying for a recharge and confirming it. Each step has a
 * success callback carrying a response model and a failure callback carrying a message.
 */
package com.beltezo.android.iview;

import com.beltezo.android.model.receiver.JsonNfcCardReadModel;
import com.beltezo.android.model.receiver.JsonNfcRechargeApplyModel;

public interface INFCRechargeView {

	void nfcReadCardSuccess(JsonNfcCardReadModel jsonNfcCardReadModel);
	
	void nfcReadCardFailed(String errorMsg);


	void nfcRechargeApplySuccess(JsonNfcRechargeApplyModel jsonNfcRechargeApplyResult);

	void nfcRechargeApplyFailed(String errorMsg);

	/**
	 * Confirm reuses the apply response model type.
	 */
	void nfcRechargeConfirmSuccess(JsonNfcRechargeApplyModel jsonNfcRechargeConfirmModel);

	void nfcRechargeConfirmFailed(String errorMsg);
}
