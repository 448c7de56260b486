/*
 * Uses the same CardCreateOrder reqType as PostGetBudengOrderNumberModel, but with a different
 * payload.
 */
package com.beltezo.android.model.post;

/**
 * 创建订单
 */
public class PostCardCreateModel extends PostNFCBaseModel {
    public String reqType="CardCreateOrder";
    public PostCardCreateData datas = new PostCardCreateData();
}
