/*
 * Declares one order-number request answered with JsonCreateBDOrderNumberModel through an
 * OnNFCPostListener; BudengImpl runs it in the background and gets cancel through NFCBaseBiz.
 */
package com.beltezo.android.biz;

import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostGetBudengOrderNumberModel;
import com.beltezo.android.model.receiver.JsonCreateBDOrderNumberModel;

/**
 * 补登获取订单号
 */

public interface BudengBiz extends NFCBaseBiz {

    public void createOrder(PostGetBudengOrderNumberModel postModel, final OnNFCPostListener<JsonCreateBDOrderNumberModel> listener);
}
