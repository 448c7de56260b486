/*
 * A Handler that passes each message to its listener only while the Context it was built with is
 * still reachable. It holds that Context through a WeakReference, so queued messages don't keep it
 * alive.
 */
package com.beltezo.android.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class NoLeakHandler extends Handler {

    public interface HandleMsgListener {
        /**
         * 接受消息
         */
        void handleMsg(Message msg, int what);
    }

    protected WeakReference<Context> mOuter;
    public HandleMsgListener listener;

    /**
     * Private, so callers must supply a Context; otherwise mOuter would be null and handleMessage
     * would throw.
     */
    private NoLeakHandler(){}

    public NoLeakHandler(Context activity){
        // Binds to the Looper of the constructing thread, which must have one.
        super();
        mOuter = new WeakReference<Context>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // If the Context has been collected, or no listener is set, the message is dropped
        // silently.
        Context outer = mOuter.get();
        if(outer != null) {
            if(null != listener) {
                listener.handleMsg(msg, msg.what);
            }
        }
    }
    public NoLeakHandler.HandleMsgListener getListener() {
        return listener;
    }

    public void setListener(NoLeakHandler.HandleMsgListener listener) {
        this.listener = listener;
    }
}
