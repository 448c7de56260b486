/*
 * Callbacks for a card check: either a failure message or the parsed result model.
 */
package com.beltezo.android.iview;

import com.beltezo.android.model.receiver.JsonIcCardGainModel;

public interface IBudengICCardView {

	void checkIcCardFailed(String message);
	
	void checkIcCardSuccess(JsonIcCardGainModel model);
}
