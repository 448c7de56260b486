/*
 * Holds the fields common to every request model: user id, app version, device brand and model, a
 * timestamp, location, a source type and a signature. The field initializers read Dictionarys
 * statics at construction time, so Dictionarys.userId and mContext must be set before any request
 * model is created. Call sign() only after every field, including the subclass payload, is filled,
 * because it computes the signature from this object.
 */
package com.beltezo.android.model.post;

import com.beltezo.android.sign.HFSignUtils;
import com.beltezo.android.util.AndroidUtil;
import com.beltezo.android.util.Dictionarys;

public class PostNFCBaseModel {
    /**
     * 获取基本参数
     */
    public String userId = Dictionarys.userId;
    public final String appVersion = AndroidUtil.getVersionName(Dictionarys.mContext);
    public final String deviceBrand = AndroidUtil.getDeviceBrand(Dictionarys.mContext);
    public final String deviceModel = AndroidUtil.getDeviceModel();
    /**
     * Fixed when the object is built, not when it is sent.
     */
    public long timestamp = System.currentTimeMillis();
    /**
     * lat and lng stay 0 unless the caller sets them.
     */
    public double lat = 0;
    public double lng = 0;

    /**
     * app端来源类型，默认1
     */
    public int from = 1;

    /**
     * 签名
     */
    public String sign;

    public PostNFCBaseModel() {
    }

    @Deprecated
    public void setSign(Object obj) {
        sign = HFSignUtils.getSign(obj);
    }

    public void sign() {
        sign = HFSignUtils.getSign(this);
    }
}
