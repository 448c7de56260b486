/*
 * Serializable base response model with shared timestamp, sign, success flag, message code and
 * message fields.
 */
package com.beltezo.android.nfcsdk.http.model;

import java.io.Serializable;

public class JsonBaseModel implements Serializable {
    public long timestamp;
    public String sign;
    public boolean success;
    public int msgCode;
    public String msg;

}
