/*
 * CardCreateOrder request, the same reqType as PostCardCreateModel, carrying a card number and an
 * amount.
 */
package com.beltezo.android.model.post;

public class PostGetBudengOrderNumberModel extends PostNFCBaseModel {
    public final String reqType = "CardCreateOrder";
    public PostGetBudengOrderNumberData datas = new PostGetBudengOrderNumberData();
}
