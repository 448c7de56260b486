/*
 * Sends WeChat Pay requests through the Tencent open SDK. The constructor reads the app id from
 * Dictionarys.WX_ID, creates an IWXAPI for it and registers the app. sendPayReq then copies the
 * order fields from WxPayParams into a PayReq and sends it. wxInstalled lets callers check for the
 * WeChat app beforehand.
 */
package com.beltezo.android.pay.wx;

import android.content.Context;
import android.text.TextUtils;

import com.beltezo.android.util.Dictionarys;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WXpay {

    private Context mContext;
    private String appId;
    final IWXAPI msgApi;
    PayReq req;
    Map<String, String> resultunifiedorder;

    public WXpay(Context context) {
        mContext = context;
        // Runs before createWXAPI needs the id; an empty id makes getAppId throw, so the object is
        // never built.
        appId = getAppId();
        msgApi = WXAPIFactory.createWXAPI(context, appId);
        msgApi.registerApp(appId);
    }

    public void sendPayReq(WxPayParams params) {
        req = new PayReq();
        req.appId = params.getAppid();
        req.partnerId = params.getMch_id();
        req.prepayId = params.getPrepay_id();
        req.packageValue = params.getPackage_val();
        req.nonceStr = params.getPay_nonce_str();
        req.timeStamp = params.getPay_timestamp();
        req.sign = params.getPay_sign();
        // Registers the app again before each send, so every request goes out under the same app
        // id the constructor used.
        msgApi.registerApp(appId);
        msgApi.sendReq(req);
    }

    public boolean wxInstalled() {
        return msgApi.isWXAppInstalled();
    }

    private String getAppId() {
        String appId = Dictionarys.WX_ID;
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("weixin app id can not be null");
        }
        return appId;
    }

}
