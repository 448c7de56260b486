/*
 * Gives every extending request interface a way to stop its pending request.
 */
package com.beltezo.android.biz;

/**
 * 网络请求 基类
 */
public interface NFCBaseBiz {

    public void cancel();
}
