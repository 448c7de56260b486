/*
 * CardRechargeApply request wrapping card state, an order number and card commands.
 */
package com.beltezo.android.model.post;

public class PostNfcRechargeApplyModel extends PostNFCBaseModel {
    public final String reqType = "CardRechargeApply";
    public PostNfcRechargeApplyData datas = new PostNfcRechargeApplyData();
}
