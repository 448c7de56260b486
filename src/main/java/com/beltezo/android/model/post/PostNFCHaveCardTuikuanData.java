/*
 * Payload for a CardQuitCardTicket request: card command packets as a JSON array, the card CSN and
 * a pay order number.
 */
package com.beltezo.android.model.post;

import com.alibaba.fastjson.JSONArray;

public class PostNFCHaveCardTuikuanData extends PostNFCBaseData {

    public JSONArray iCmds;//读卡数据包
    public String cardCsn;//卡csn
    public String payOraderNo;//支付订单号

}
