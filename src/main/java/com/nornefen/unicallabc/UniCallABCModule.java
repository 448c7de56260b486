package com.nornefen.unicallabc;

import android.app.Activity;
import android.util.Log;

import com.example.caller.BankABCCaller;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class UniCallABCModule extends WXSDKEngine.DestroyableModule {

    private final static String TAG = "UniCallABCModule";

    private JSCallback myCallback;

    /**
     * 调用农行掌银
     *
     * @param appID      application id passed to the bank app
     * @param callbackID callback id passed to the bank app
     * @param method     method passed to the bank app
     * @param tokenID    token id passed to the bank app
     */
    @JSMethod(uiThread = true)
    public void uniCallABCBank(String appID, String callbackID, String method, String tokenID) {
        // Runs on the UI thread because uiThread is true. The cast throws ClassCastException if
        // the instance context is not an Activity.
        Activity myContext = (Activity) mWXSDKInstance.getContext();
        BankABCCaller.startBankABC(myContext, appID, callbackID, method, tokenID);

    }

    /**
     * 判断农行掌银是否安装
     *
     * @return whether the bank app is available
     */
    @JSMethod(uiThread = false)
    public boolean isBankABCAvaiable() {
        Log.e(TAG, "isBankABCAvaiable");
        // With uiThread false the boolean goes straight back to the JS caller; the same Activity
        // cast applies.
        Activity myContext = (Activity) mWXSDKInstance.getContext();
        return BankABCCaller.isBankABCAvaiable(myContext);

    }

    @Override
    public void destroy() {

    }
}
