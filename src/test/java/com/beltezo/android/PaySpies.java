package com.beltezo.android;

import android.app.Activity;

import com.beltezo.android.pay.ali.AlipayUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.Map;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Watch what the SDK hands to the real WeChat and Alipay SDKs, then let those answer as they do
 * on a device without their apps (unpaid); and whether the pay page turns on web debugging.
 */
public class PaySpies {

    @Implements(android.webkit.WebView.class)
    public static class WebDebug extends ShadowWebView {
        public static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10")
    public static class WeChat {
        public static BaseReq sent;
        @RealObject
        Object real;

        @Implementation
        public boolean sendReq(BaseReq req) {
            sent = req;
            return reflector(Api.class, real).sendReq(req);
        }

        @ForType(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10")
        interface Api {
            @Direct
            boolean sendReq(BaseReq req);
        }
    }

    /** The obfuscated Alipay SDK can't be instrumented, so the hand-off to it is watched. */
    @Implements(AlipayUtil.class)
    public static class Alipay {
        public static String orderInfo;
        public static Thread thread;

        @Implementation
        public static Map<String, String> payOrder(Activity activity, String orderInfo) {
            Alipay.orderInfo = orderInfo;
            thread = Thread.currentThread();
            return reflector(Api.class).payOrder(activity, orderInfo);
        }

        @ForType(AlipayUtil.class)
        interface Api {
            @Static
            @Direct
            Map<String, String> payOrder(Activity activity, String orderInfo);
        }
    }
}
