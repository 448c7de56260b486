/*
 * Card check payload holding only the card face number, with no passengerId.
 */
package com.beltezo.android.model.post;

public class PostIcCardGainData {
    public String cardFaceNo;
}
