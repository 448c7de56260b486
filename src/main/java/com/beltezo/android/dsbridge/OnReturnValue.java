package com.beltezo.android.dsbridge;

/**
 * JS回调Java处理类
 * @param <T>
 */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
