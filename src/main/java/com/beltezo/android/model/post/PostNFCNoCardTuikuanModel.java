/*
 * CardQuitTicket request; unlike the card variant, it sends no card data.
 */
package com.beltezo.android.model.post;

public class PostNFCNoCardTuikuanModel extends PostNFCBaseModel {
    public final String reqType = "CardQuitTicket";
    public PostNFCNoCardTuikuanData datas = new PostNFCNoCardTuikuanData();
}
