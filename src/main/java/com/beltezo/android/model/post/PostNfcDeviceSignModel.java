/*
 * CardDeviceSignIn request that sends only the common base fields and no payload.
 */
package com.beltezo.android.model.post;

public class PostNfcDeviceSignModel extends PostNFCBaseModel {
    public final String reqType = "CardDeviceSignIn";
}
