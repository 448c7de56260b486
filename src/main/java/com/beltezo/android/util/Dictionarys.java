/*
 * Process-wide static state for the SDK: the context and user fields that NFCManager fills in, the
 * server root used for requests, and the two command lists that a successful device-sign reply
 * replaces.
 */
package com.beltezo.android.util;

import android.content.Context;

import com.beltezo.android.bean.OcmdBean;

import java.util.ArrayList;
import java.util.List;

public class Dictionarys {
    public static Context mContext;
    private static final String HOST_RELEASE = "http://203.0.113.12:10002/";

    public static String WX_ID = "";
    public static String userId = "";
    public static String userToken = "";
    public static String userName = "";
    public static String phoneNum = "";
    public static String idCard = "";

    public static boolean goBudeng = false;// 是否跳转到补登页面
    public static boolean isCPU;// 是否是CPU卡

    /**
     * 默认服务器地址; the system property nfcsdk.rootUrl points it elsewhere.
     */
    public static String rootUrl() {
        return System.getProperty("nfcsdk.rootUrl", HOST_RELEASE);
    }

    /**
     * NFCManager.start replaces this list wholesale after a device-sign reply, and the parse can
     * leave it null.
     */
    public static List<OcmdBean> oCmds = new ArrayList<>();
    public static List<OcmdBean> oCmds1 = new ArrayList<>();
    public static boolean TESTMONEY = false;

}
