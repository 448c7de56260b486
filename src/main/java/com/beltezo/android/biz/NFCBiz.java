/*
 * Declares three backend calls for the NFC card flow: card read, recharge apply and recharge
 * confirm. Each answers through an OnNFCPostListener. NFCBaseBiz is not extended, so cancel is not
 * part of this contract.
 */
package com.beltezo.android.biz;

import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostNfcCardReadModel;
import com.beltezo.android.model.post.PostNfcRechargeApplyModel;
import com.beltezo.android.model.post.PostNfcRechargeConfirmModel;
import com.beltezo.android.model.receiver.JsonNfcCardReadModel;
import com.beltezo.android.model.receiver.JsonNfcRechargeApplyModel;

/**
 * NFC读卡
 */

public interface NFCBiz  {

    public void cardRead(PostNfcCardReadModel postModel, final OnNFCPostListener<JsonNfcCardReadModel> listener);

    public void cardApply(PostNfcRechargeApplyModel postModel, final OnNFCPostListener<JsonNfcRechargeApplyModel> listener);

    /**
     * Confirm is answered with the same JsonNfcRechargeApplyModel type as cardApply rather than
     * with a type of its own.
     */
    public void cardConfirm(PostNfcRechargeConfirmModel postModel, final OnNFCPostListener<JsonNfcRechargeApplyModel> listener);
}
