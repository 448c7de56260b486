/*
 * Declares a card check and a device-signature fetch for the NFC screen, each answering through an
 * OnNFCPostListener, with no cancel.
 */
package com.beltezo.android.biz;

import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostNfcCheckCardModel;
import com.beltezo.android.model.post.PostNfcDeviceSignModel;
import com.beltezo.android.model.receiver.JsonYcNfcCheckCardModel;
import com.beltezo.android.model.receiver.JsonYcNfcDeviceSignModel;

/**
 * nfc activity调用后台的接口
 */

public interface NfcActivityBiz {

    public void checkCard(PostNfcCheckCardModel postModel, final OnNFCPostListener<JsonYcNfcCheckCardModel> listener);

    /**
     * Has the same signature as YcNfcActivityBiz.getDeviceSign, though the two interfaces are
     * unrelated.
     */
    public void getDeviceSign(PostNfcDeviceSignModel postModel, final OnNFCPostListener<JsonYcNfcDeviceSignModel> listener);

}
