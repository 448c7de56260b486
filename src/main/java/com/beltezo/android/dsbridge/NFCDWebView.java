package com.beltezo.android.dsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * X5 WebView that gives the H5 page's dsBridge script the window._dsbridge object: its
 * call(method, argJson) runs the @JavascriptInterface method of the Java object added under the
 * method's namespace ("namespace.method", or "method" for an object added without one).
 * JavaScript must be enabled by the caller.
 */
public class NFCDWebView extends WebView {

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();

    public NFCDWebView(Context context) {
        super(context);
    }

    public NFCDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives the page the object's @JavascriptInterface methods under namespace, or without a
     * namespace when it is null or empty.
     */
    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(TextUtils.isEmpty(namespace) ? "" : namespace, object);
        addJavascriptInterface(new Object() {
            /**
             * argJson is {"data": args}; answers {"code":0,"data":return value}, or code -1 when
             * there is no such method.
             */
            @JavascriptInterface
            public String call(String method, String argJson) {
                int dot = method.lastIndexOf('.');
                Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : method.substring(0, dot));
                JSONObject ret = new JSONObject();
                ret.put("code", -1);
                if (target == null) {
                    return ret.toJSONString();
                }
                try {
                    Method m = target.getClass().getMethod(method.substring(dot + 1), Object.class);
                    if (m.isAnnotationPresent(JavascriptInterface.class)) {
                        Object data = argJson == null ? null : JSON.parseObject(argJson).get("data");
                        ret.put("data", m.invoke(target, data));
                        ret.put("code", 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ret.toJSONString();
            }
        }, "_dsbridge");
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }
}
