/*
 * Keeps one shared HttpConnectRest_ in the static rest_ field and keeps its inherited mContext set
 * to the latest Context it was given. getInstance_(Context) builds the instance on the first call
 * only, and later calls ignore their argument, so rebind is the way to replace the Context.
 */
package com.beltezo.android.nfcsdk.http;

import android.content.Context;

public final class HttpConnectRest_
        extends HttpConnectRest {


    private Context context_;

    private HttpConnectRest_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static com.beltezo.android.nfcsdk.http.HttpConnectRest_ getInstance_(Context context) {
        if (rest_ == null) {
            rest_ = new com.beltezo.android.nfcsdk.http.HttpConnectRest_(context);
        }
        return rest_;
    }


    static HttpConnectRest_ rest_;

    // 单例  调用此函数必须保证已经调用getInstance_(Context)
    public static com.beltezo.android.nfcsdk.http.HttpConnectRest_
    getInstance_() {
        if (rest_ != null) {
            return rest_;
        } else {
            throw new IllegalAccessError("pls init HttpConnectRest_ first");
        }
    }

    private void init_() {
        // Copies context_ into the mContext field inherited from HttpConnectRest, so both the
        // constructor and rebind refresh what the superclass uses.
        mContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
