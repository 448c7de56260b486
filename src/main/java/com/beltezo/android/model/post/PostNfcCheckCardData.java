/*
 * Card check payload: a card face number plus the inherited passengerId.
 */
package com.beltezo.android.model.post;

public class PostNfcCheckCardData extends PostNFCBaseData {
    public String cardFaceNo;
}
