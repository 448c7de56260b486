package com.beltezo.android.model.receiver;

/**
 * 有卡退款 reply: the order number to confirm the refund with.
 */
public class JsonNFCHaveCardTuikuanModel extends JsonNFCBaseModel {
    public Results results;

    public static class Results {
        public String orderNo;

        public String getOrderNo() {
            return orderNo;
        }
    }
}
