package com.beltezo.android.dsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 WebView that exposes Java objects (their @JavascriptInterface methods) to the H5 page under
 * a namespace. JavaScript must be enabled by the caller.
 */
public class NFCDWebView extends WebView {

    /**
     * Name the page uses for an object added without a namespace.
     */
    private static final String DEFAULT_NAMESPACE = "_dsbridge";

    public NFCDWebView(Context context) {
        super(context);
    }

    public NFCDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives the page the object's @JavascriptInterface methods under namespace, or under the
     * default name when namespace is null or empty.
     */
    public void addJavascriptObject(Object object, String namespace) {
        addJavascriptInterface(object, TextUtils.isEmpty(namespace) ? DEFAULT_NAMESPACE : namespace);
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }
}
