package com.taobao.weex;

/**
 * Stand-in for the Weex host's engine; only the module base class modules extend.
 */
public class WXSDKEngine {

    /**
     * Base of a Weex module that is told when it is destroyed. The host sets mWXSDKInstance.
     */
    public static abstract class DestroyableModule {

        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}
