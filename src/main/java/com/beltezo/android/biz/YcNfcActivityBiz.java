/*
 * Repeats NfcActivityBiz's two signatures exactly. Neither interface extends the other, so an
 * implementation must declare both to serve callers of either.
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

public interface YcNfcActivityBiz {

    public void checkCard(PostNfcCheckCardModel postModel, final OnNFCPostListener<JsonYcNfcCheckCardModel> listener);

    public void getDeviceSign(PostNfcDeviceSignModel postModel, final OnNFCPostListener<JsonYcNfcDeviceSignModel> listener);
}
