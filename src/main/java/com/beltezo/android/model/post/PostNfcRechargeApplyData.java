/*
 * Recharge apply payload: card number, sequence number, balance as a string, order number, card
 * kind and a JSON array of card commands.
 */
package com.beltezo.android.model.post;

import com.alibaba.fastjson.JSONArray;

public class PostNfcRechargeApplyData extends PostNFCBaseData {
    public String cardNo;
    public String cardSeqNo;
    public String balance;
    public String orderNo;
    public String cardKind;
    public JSONArray inCmd;

}
