package com.beltezo.android.biz.impl;

import android.os.Handler;

import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.nfcsdk.http.HttpConnectRest_;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class BaseImpl {
    /**
     * Static, and built on the thread that loads this class, so runInUI and onError post to that
     * thread's Looper for every implementation.
     */
    public static Handler mHandler = new Handler();
    /**
     * Each instance creates its own pool, whose idle threads end after a minute.
     */
    protected ExecutorService service = Executors.newCachedThreadPool();


    protected HttpConnectRest_ getHttpConnectRest() {
        return HttpConnectRest_.getInstance_();
    }

    protected Future<?> runInBackground(Runnable runnable) {
        return service.submit(runnable);
    }


    protected void runInUI(Runnable runnable) {
        mHandler.post(runnable);

    }

    protected void onError(final OnNFCPostListener listener, final String error) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (!isCancelled()) {
                    listener.onFailue(error);
                }
            }
        });
    }

    /**
     * Whether cancel() has stopped the request that is reporting; onError then stays silent, as
     * the success path does.
     */
    protected boolean isCancelled() {
        return false;
    }

    /**
     * 取消网络请求
     */
    public abstract void cancel();
}
