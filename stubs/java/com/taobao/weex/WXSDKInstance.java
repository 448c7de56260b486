package com.taobao.weex;

import android.content.Context;

/**
 * Stand-in for the Weex host's SDK instance: only holds the Context modules read.
 */
public class WXSDKInstance {

    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
