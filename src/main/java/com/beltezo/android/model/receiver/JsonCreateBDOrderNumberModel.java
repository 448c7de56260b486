/*
 * Adds results, holding the new order's number, to the common reply fields.
 */
package com.beltezo.android.model.receiver;

/**
 * 创建订单 reply.
 */
public class JsonCreateBDOrderNumberModel extends JsonNFCBaseModel {
    public Results results;

    public static class Results {
        public String orderNumber;
    }
}
