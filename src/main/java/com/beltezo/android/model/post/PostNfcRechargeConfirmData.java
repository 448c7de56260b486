/*
 * Recharge confirm payload: every field of the apply payload plus the card CSN and card type. The
 * balance is kept as a string and the commands as a JSON array.
 */
package com.beltezo.android.model.post;

import com.alibaba.fastjson.JSONArray;

public class PostNfcRechargeConfirmData extends PostNFCBaseData {
    public String cardCsn;
    public String cardNo;
    public String balance;
    public String cardType;
    public String cardSeqNo;
    public String orderNo;
    public JSONArray inCmd;
    public String cardKind;
}
