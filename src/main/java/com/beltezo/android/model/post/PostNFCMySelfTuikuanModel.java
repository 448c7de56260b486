/*
 * CardOrderRefund request whose payload carries an order number.
 */
package com.beltezo.android.model.post;

public class PostNFCMySelfTuikuanModel extends PostNFCBaseModel {
    public final String reqType = "CardOrderRefund";
    public PostNFCMyselfTuikuanData datas = new PostNFCMyselfTuikuanData();
}
