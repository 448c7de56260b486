/*
 * CardQuitCardTicket request that sends card data along with the pay order number.
 */
package com.beltezo.android.model.post;

public class PostNFCHaveCardTuikuanModel extends PostNFCBaseModel {
    public final String reqType = "CardQuitCardTicket";
    public PostNFCHaveCardTuikuanData datas = new PostNFCHaveCardTuikuanData();
}
