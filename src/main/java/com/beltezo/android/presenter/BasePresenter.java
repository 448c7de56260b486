/*
 * Holds the view that an attached presenter reports to; dettach clears it, and subclasses check
 * for null before calling it. getAContext derives a Context from the view: a framework or support
 * Fragment yields its Activity, and any other view is cast to Context, so getString needs an
 * attached view.
 */
package com.beltezo.android.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * <abstract>用于管理 View层的Actiivty 、Fragment 的Presenter</abstract>
 */
public abstract class BasePresenter<T> {
    public T mView;
    public void attach(T t) {
        this.mView = t;
    }

    public void dettach() {
        mView = null;
    }

    public String getString(int resId){
        return getAContext().getString(resId);
    }


    public Context getAContext() {
        if (mView instanceof android.app.Fragment) {
            return ((android.app.Fragment) mView).getActivity();
        } else if(mView instanceof android.support.v4.app.Fragment) {
            return ((Fragment) mView).getActivity();
        }else {
            return (Context) mView;
        }
    }

    public abstract void cancel();

}
