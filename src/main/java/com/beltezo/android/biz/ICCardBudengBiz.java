/*
 * Declares a single request, implemented by ICCardBudengBizImpl. It does not extend NFCBaseBiz,
 * yet that implementation still provides a working cancel.
 */
package com.beltezo.android.biz;

import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostIcCardGainModel;
import com.beltezo.android.model.receiver.JsonIcCardGainModel;

/**
 * 检测ic卡成功后向我们后台取数据的请求
 * <p>
 * 检测ic卡成功后，向我们后台请求发送ic指令的数据
 */

public interface ICCardBudengBiz {

    public void checkIcCard(PostIcCardGainModel postModel, final OnNFCPostListener<JsonIcCardGainModel> listener);
}
