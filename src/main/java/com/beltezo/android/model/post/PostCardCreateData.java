/*
 * Order-creation payload: card type and number, plus the amount and remaining amount as doubles.
 */
package com.beltezo.android.model.post;

public class PostCardCreateData extends PostNFCBaseData {
    public String cardType;			//"BELTEZO"
    public String cardNo;            //"100000010001"
    public double amount;			//0.01
    public double remainAmount;			//2.12

}
