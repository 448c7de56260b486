/*
 * Exposes methods that page scripts in a WebView can call, each one forwarding the request as an
 * Android Message to a NoLeakHandler. Every entry point hands its argument to sendMsg with its own
 * action code and returns an empty string right away. The work therefore happens later on the
 * handler's thread, and the script gets no result back. The handler's listener can tell requests
 * apart only through these codes in message.what, so each must stay unique.
 */
package com.beltezo.android.dsbridge;

import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;

public class JsApi {

    private NoLeakHandler mHandler;
    /**
     * sendMsg calls this handler unconditionally, so it must not be null.
     */
    public JsApi(NoLeakHandler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Action codes 1001 to 1014, placed in Message.what; the listener receives them as its what
     * argument.
     */
    public static final int LOGINACTION = 1001;//登录
    public static final int BACKACTION = 1002;//返回
    public static final int PAYACTION = 1003;//支付订单
    public static final int CALLPHONEACTION = 1004;//拨打电话
    public static final int LOCATIONACTION = 1005;//查看地图
    public static final int YUNKAMONEY = 1006;//查看云卡信息
    public static final int GETYUNKADETAIL = 1007;//获取云卡订单详情
    public static final int SHAREACTION = 1008;//分享
    public static final int PAY = 1009;//支付
    public static final int OPENSUCCESS = 1010;//开通成功
    public static final int SIGNSUCCESS = 1011;//签约成功
    public static final int CARDSTATUS = 1012;//查询开卡状态
    public static final int OPENPHOTO=1013;//打开相册选择图片
    public static final int SCANCODE=1014;//打开扫一扫

    /** 与前端对应
     * 登录
     *
     * @param msg 请求参数
     */
    @JavascriptInterface
    public String loginAction(Object msg) {
        // The script's argument is dropped here, so the receiver reads an empty reqParamsStr.
        // backAction and scanCode behave the same way.
        sendMsg(null, null, LOGINACTION);
        return "";
    }

    /**
     * 返回
     *
     * @param msg 请求参数
     */
    @JavascriptInterface
    public String backAction(Object msg) {
        sendMsg(null,null, BACKACTION);
        return "";
    }

    /**
     * 支付订单
     * @param msg 请求参数
     */
    @JavascriptInterface
    public String payAction(Object msg) {
        // The receiver gets the argument's toString() text under reqParamsStr.
        sendMsg(msg, null, PAYACTION);
        return "";
    }

    /**
     * 支付
     * @param msg 请求参数
     */
    @JavascriptInterface
    public String pay(Object msg) {
        sendMsg(msg, null, PAY);
        return "";
    }

    /**
     * Forwards its argument under OPENSUCCESS, in the same way as the other forwarding methods.
     */
    @JavascriptInterface
    public String openSuccess(Object msg) {
        sendMsg(msg, null, OPENSUCCESS);
        return "";
    }

    /**
     * 签约成功
     * @param msg 请求参数
     */
    @JavascriptInterface
    public String signSuccess(Object msg) {
        sendMsg(msg, null, SIGNSUCCESS);
        return "";
    }

    /**
     * 查询开卡状态
     * @param msg 请求参数
     */
    @JavascriptInterface
    public String cardStatus(Object msg) {
        sendMsg(msg, null, CARDSTATUS);
        return "";
    }

    /**
     * 拨打电话
     * @param msg 请求参数
     */
    @JavascriptInterface
    public String callPhoneAction(Object msg) {
        sendMsg(msg, null, CALLPHONEACTION);
        return "";
    }

    /**
     * 查看地图
     * @param msg 请求参数
     */
    @JavascriptInterface
    public String locationAction(Object msg) {
        sendMsg(msg, null, LOCATIONACTION);
        return "";
    }

    /**
     * 获取云卡信息
     */
    @JavascriptInterface
    public String yunKaMoney(Object msg) {
        sendMsg(msg, null, YUNKAMONEY);
        return "";
    }
    /**
     * 获取云卡订单详情
     */
    @JavascriptInterface
    public String getYunkaDetail(Object msg) {
        sendMsg(msg, null, GETYUNKADETAIL);
        return "";
    }
    /**
     * 分享
     */
    @JavascriptInterface
    public String shareAction(Object msg) {
        sendMsg(msg, null, SHAREACTION);
        return "";
    }

    /**
     * 打开相册选择图片
     */
    @JavascriptInterface
    public String openPhoto(Object msg) {
        sendMsg(msg, null, OPENPHOTO);
        return "";
    }

    /**
     * 打开扫一扫
     */
    @JavascriptInterface
    public String scanCode(Object msg) {
        sendMsg(null, null, SCANCODE);
        return "";
    }


    /**
     * Packs the request into a Bundle. A null jsReqContent becomes "", so reqParamsStr is always
     * present and never null. Every caller in this class passes a null handler, so message.obj
     * stays null.
     */
    private void sendMsg(Object jsReqContent, CompletionHandler handler,  int tag) {
        Bundle bundle = new Bundle();
        if (jsReqContent != null) {
            bundle.putString("reqParamsStr", jsReqContent.toString());
        }else {
            bundle.putString("reqParamsStr", "");
        }
        Message message = new Message();
        if (handler != null) {
            message.obj = handler;
        }
        message.what = tag;
        message.setData(bundle);
        // sendMessage only enqueues the message. The handler runs on the Looper thread it was
        // built on, not on the bridge thread that called in.
        mHandler.sendMessage(message);
    }

}
