/*
 * CardRechargeRecord request wrapping a paging payload.
 */
package com.beltezo.android.model.post;

public class PostNFCRechargeDetailModel extends PostNFCBaseModel {
    public final String reqType = "CardRechargeRecord";
    public PostNFCRechergeDetailData datas = new PostNFCRechergeDetailData();
}
