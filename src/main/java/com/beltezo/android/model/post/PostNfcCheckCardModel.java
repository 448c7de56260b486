/*
 * CardCheck request, the same reqType as PostIcCardGainModel, whose payload lacks passengerId.
 */
package com.beltezo.android.model.post;

public class PostNfcCheckCardModel extends PostNFCBaseModel {
    public final String reqType = "CardCheck";
    public PostNfcCheckCardData datas = new PostNfcCheckCardData();
}
