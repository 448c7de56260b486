package com.beltezo.android.model.receiver;

/**
 * 无卡退款 reply: status 0 goes on to confirm the refund with orderNo.
 */
public class JsonNoCardModel extends JsonNFCBaseModel {
    public Results results;

    public static class Results {
        public int status;
        public String orderNo;

        public int getStatus() {
            return status;
        }

        public String getOrderNo() {
            return orderNo;
        }
    }
}
