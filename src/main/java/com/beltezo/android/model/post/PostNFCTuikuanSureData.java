/*
 * Confirmation payload that adds orderNo to the inherited passengerId.
 */
package com.beltezo.android.model.post;

public class PostNFCTuikuanSureData extends PostNFCBaseData {
    public String orderNo;// 返回的提交订单号

}
