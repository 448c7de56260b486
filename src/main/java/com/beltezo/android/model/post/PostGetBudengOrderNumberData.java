/*
 * Card number, display number and amount; it does not extend PostNFCBaseData, so it carries no
 * passengerId.
 */
package com.beltezo.android.model.post;

public class PostGetBudengOrderNumberData{
    public String cardNo;//	卡号
    public String showCardNo;//	卡号显示编号
    public double amount;//充值金额

}
