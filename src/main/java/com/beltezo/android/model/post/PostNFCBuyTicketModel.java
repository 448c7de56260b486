/*
 * CardBuyTicket request wrapping a PostNFCBuyTicketData payload.
 */
package com.beltezo.android.model.post;

public class PostNFCBuyTicketModel extends PostNFCBaseModel {
    public final String reqType = "CardBuyTicket";
    public PostNFCBuyTicketData datas = new PostNFCBuyTicketData();
}
