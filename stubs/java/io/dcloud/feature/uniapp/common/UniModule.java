package io.dcloud.feature.uniapp.common;

import android.content.Intent;

import io.dcloud.feature.uniapp.AbsSDKInstance;

/**
 * Stand-in for the uni-app host's module base class. The host sets mUniSDKInstance before
 * calling module methods.
 */
public abstract class UniModule {

    public AbsSDKInstance mUniSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
