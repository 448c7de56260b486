/*
 * Callbacks for reading an NFC card: the parsed read result or an error message.
 */
package com.beltezo.android.iview;

import com.beltezo.android.model.receiver.JsonNfcCardReadModel;

public interface INFCView {

	void nfcReadCardSuccess(JsonNfcCardReadModel jsonNfcCardReadModel);
	
	void nfcReadCardFailed(String errorMsg);
}
