/*
 * Declares one refund application, answered with JsonNFCHaveCardTuikuanModel; no cancel, since
 * NFCBaseBiz is not extended.
 */
package com.beltezo.android.biz;

import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostNFCHaveCardTuikuanModel;
import com.beltezo.android.model.receiver.JsonNFCHaveCardTuikuanModel;

/**
 * 有卡（自助）退卡申请
 */

public interface NFCTuikuanBiz {

    public void tuikuanApply(PostNFCHaveCardTuikuanModel model, OnNFCPostListener<JsonNFCHaveCardTuikuanModel> listener);
}
