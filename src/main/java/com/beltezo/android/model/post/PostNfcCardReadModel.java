/*
 * CardRead request wrapping the card CSN and the command data.
 */
package com.beltezo.android.model.post;

public class PostNfcCardReadModel extends PostNFCBaseModel {
    public final String reqType = "CardRead";
    public PostNfcCardReadData datas = new PostNfcCardReadData();
}
