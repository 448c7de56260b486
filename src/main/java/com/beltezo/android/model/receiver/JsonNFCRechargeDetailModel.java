/*
 * Adds results, one page of recharge records, to the common reply fields.
 */
package com.beltezo.android.model.receiver;

/**
 * 充值记录 reply.
 */
public class JsonNFCRechargeDetailModel extends JsonNFCBaseModel {
    public JsonNFCRechargeDetailResult results;
}
