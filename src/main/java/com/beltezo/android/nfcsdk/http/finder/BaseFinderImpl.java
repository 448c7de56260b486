/*
 * Holds one optional FinderCallBack and forwards found data to it; onFindDataCallBack does nothing
 * while no callback is set.
 */
package com.beltezo.android.nfcsdk.http.finder;

public class BaseFinderImpl {

    private FinderCallBack callBack;

    public FinderCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(FinderCallBack callBack) {
        this.callBack = callBack;
    }

    public void onFindDataCallBack(int cmd, Object data) {
        if (callBack != null) {
            callBack.onFindDataCallBack(cmd, data);
        }
    }

}
