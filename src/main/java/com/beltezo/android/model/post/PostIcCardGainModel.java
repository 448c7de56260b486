/*
 * CardCheck request; PostNfcCheckCardModel uses the same reqType with a payload that also has
 * passengerId.
 */
package com.beltezo.android.model.post;

public class PostIcCardGainModel extends PostNFCBaseModel {
    public String reqType = "CardCheck";
    public PostIcCardGainData datas = new PostIcCardGainData();
}
