/*
 * Holds the addresses of the web pages the app opens for the user agreement, privacy, help,
 * sharing, custom bus orders and routes, travel information, lost property, charter, cloud-card
 * opening, charging and the chat assistant.
 */
package com.beltezo.android.util;

public class H5 {

    public final static String YONGHUXIEYI = "https://h5.transit-app.example/yinchuan/pageTest/user.html";// 用户协议
    public final static String YINSI = "https://h5.transit-app.example/yinchuan/yinsi/index.html";// 隐私保护
    public final static String SHUOMING = "https://h5.transit-app.example/yinchuan/pageTest/air.html";// 功能说明
    public final static String SHARE_NEW_THING = "https://h5.transit-app.example/yinchuan/newthingsTest/newthings.html";//分享
    public final static String GONGJIAODINGDAN = "https://h5.transit-app.example/yinchuan/customBusTest/itinerary.html";// 公交订单
    public final static String DINGZHIGONGJIAO = "https://h5.transit-app.example/yinchuan/customBusTest/index.html";// 订制公交
    public final static String GONGJIAO_YEWU = "https://h5.transit-app.example/yinchuan/busService/index.html";// 公交业务
    public final static String FAQIJILU = "https://h5.transit-app.example/yinchuan/customBusTest/routeCrowList.html";//乘客发起记录
    public final static String CHUXINGXINXI = "https://h5.transit-app.example/yinchuan/chuxingTest/allInfoPage.html";// 出行信息
    public final static String SHIWUZHAOLING = "https://h5.transit-app.example/yinchuan/chuxingTest/allLostPage.html";// 失物招领
    public final static String BAOCHE = "http://h5.transit-app.example/jiangjin/bcTest/index.html#/carList";// 包车
    /**
     * YUN_KA_KAITONG, CHARGE, NFC_CHARGE and AI are plain static fields rather than constants, so
     * code can assign another page to them at runtime, and readers then see the latest value.
     */
    public static String YUN_KA_KAITONG = "https://h5.transit-app.example/yinchuan/distTest/index.html#/card";//云卡开通
    public static String CHARGE = "https://h5.transit-app.example/yinchuan/charge/charge.html";// 充值
    public static String NFC_CHARGE = "https://h5.transit-app.example/leshan/chargeNFC/charge.html";// NFC充值
    /**
     * Uses the same page name as FAQIJILU, but under a different path.
     */
    public static final String USER_ROUTE_RECORD="http://h5.transit-app.example/jiangjin/customBusTest/routeCrowList.html";// 乘客发起记录
    public static String AI ="https://cschat.antcloud.com.cn/index.htm?tntInstId=YOUR_TNT_INST_ID&scene=YOUR_SCENE_ID";// AI客服

}
