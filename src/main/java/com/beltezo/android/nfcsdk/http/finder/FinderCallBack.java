/*
 * Receives finder outcomes, a success or a failure, each tagged with an int cmd and an untyped
 * data object.
 */
package com.beltezo.android.nfcsdk.http.finder;

public interface FinderCallBack {
    void onFindDataCallBack(int cmd, Object data);

    void onFailedCallBack(int cmd, Object data);
}
