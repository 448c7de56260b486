/*
 * Declares the requests behind the recharge detail screen: loading the detail, buying a ticket
 * again, and three refund calls. Each takes a post model and answers through an OnNFCPostListener.
 * NFCBaseBiz supplies cancel.
 */
package com.beltezo.android.biz;

import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostNFCBuyTicketModel;
import com.beltezo.android.model.post.PostNFCMySelfTuikuanModel;
import com.beltezo.android.model.post.PostNFCNoCardTuikuanModel;
import com.beltezo.android.model.post.PostNFCRechargeDetailModel;
import com.beltezo.android.model.post.PostNFCTuikuanSureModel;
import com.beltezo.android.model.receiver.JsonNFCBaseModel;
import com.beltezo.android.model.receiver.JsonNFCRechargeDetailModel;
import com.beltezo.android.model.receiver.JsonNoCardModel;

/**
 * 充值详细界面接口
 */

public interface NFCRechargeDetailBiz extends NFCBaseBiz {

    /**
     * The detail arrives as a JsonNFCRechargeDetailModel.
     */
    void getRechargeDetail(PostNFCRechargeDetailModel model, OnNFCPostListener<JsonNFCRechargeDetailModel> listener);

    /**
     * This call and two of the refund calls share the generic JsonNFCBaseModel response; only the
     * no-card refund is answered with its own JsonNoCardModel.
     */
    void buyTicketAgain(PostNFCBuyTicketModel model, OnNFCPostListener<JsonNFCBaseModel> listener);

    // 无卡退卡
    public void noCardTuikuan(PostNFCNoCardTuikuanModel model, OnNFCPostListener<JsonNoCardModel> listener);

    // 有卡自助退卡
    public void mySelfTuikuan(PostNFCMySelfTuikuanModel model, OnNFCPostListener<JsonNFCBaseModel> listener);

    // 确认退卡
    public void tuikuanSure(PostNFCTuikuanSureModel model, OnNFCPostListener<JsonNFCBaseModel> listener);
}
