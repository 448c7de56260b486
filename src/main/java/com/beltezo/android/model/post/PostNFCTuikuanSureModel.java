/*
 * CardQuitTiketSure request wrapping the order number to be confirmed.
 */
package com.beltezo.android.model.post;

public class PostNFCTuikuanSureModel extends PostNFCBaseModel {
    public final String reqType = "CardQuitTiketSure";
    public PostNFCTuikuanSureData datas = new PostNFCTuikuanSureData();
}
