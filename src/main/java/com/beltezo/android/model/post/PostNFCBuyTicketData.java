/*
 * Payload that adds an order number to the inherited passengerId.
 */
package com.beltezo.android.model.post;

public class PostNFCBuyTicketData extends PostNFCBaseData {
    public String orderNumber; //让走预支付的那个订单编号
}
