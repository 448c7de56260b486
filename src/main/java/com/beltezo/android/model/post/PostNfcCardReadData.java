/*
 * Card read payload: the card CSN and a JSON array of card commands.
 */
package com.beltezo.android.model.post;

import com.alibaba.fastjson.JSONArray;

public class PostNfcCardReadData extends PostNFCBaseData {
    public String cardCsn;
    public JSONArray inCmd;

}
