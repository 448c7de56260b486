/*
 * Serializable base for request payloads, carrying the passenger identifier to every payload that
 * extends it.
 */
package com.beltezo.android.model.post;

import java.io.Serializable;

public class PostNFCBaseData implements Serializable {
    public String passengerId;//乘客标识
}
