package io.dcloud.feature.uniapp;

import android.content.Context;

/**
 * Stand-in for the uni-app host's SDK instance: only holds the Context modules read.
 */
public class AbsSDKInstance {

    private final Context context;

    public AbsSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
