/*
 * CardQuitTicket payload that holds only a pay order number beyond passengerId.
 */
package com.beltezo.android.model.post;

public class PostNFCNoCardTuikuanData extends PostNFCBaseData {

    public String payOraderNo;//支付订单号

}
