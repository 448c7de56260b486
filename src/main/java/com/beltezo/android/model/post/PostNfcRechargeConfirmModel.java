/*
 * CardRechargeConfirm request wrapping card state, an order number and card commands.
 */
package com.beltezo.android.model.post;

public class PostNfcRechargeConfirmModel extends PostNFCBaseModel {
    public final String reqType = "CardRechargeConfirm";
    public PostNfcRechargeConfirmData datas = new PostNfcRechargeConfirmData();
}
