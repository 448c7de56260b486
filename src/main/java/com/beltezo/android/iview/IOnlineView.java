/*
 * Callbacks for device sign-in, plus a getContext accessor so callers can reach an Android Context
 * through the view.
 */
package com.beltezo.android.iview;

import android.content.Context;

import com.beltezo.android.model.receiver.JsonYcNfcDeviceSignModel;

public interface IOnlineView {
    void getDeviceSignSuccess(JsonYcNfcDeviceSignModel jsonResult);

    Context getContext();

    void getDeviceSignFailed(String message);
}
