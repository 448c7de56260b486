/*
 * A generic request callback: a response model that extends JsonNFCBaseModel, or a failure
 * message.
 */
package com.beltezo.android.listener;

import com.beltezo.android.model.receiver.JsonNFCBaseModel;

public interface OnNFCPostListener<T extends JsonNFCBaseModel> {
		void onSuccess(T jsonBaseModel);
		void onFailue(String message);
}
