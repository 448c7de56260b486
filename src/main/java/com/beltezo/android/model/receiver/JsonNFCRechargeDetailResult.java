/*
 * Record fields are public for fastjson and read through getters; nothing here checks them.
 */
package com.beltezo.android.model.receiver;

import java.util.List;

/**
 * One page of recharge records.
 */
public class JsonNFCRechargeDetailResult {
    /**
     * Stays null when the reply has no orders key.
     */
    public List<OrdersBean> orders;

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public static class OrdersBean {
        public String showCardNo;
        public String paidDate;
        /**
         * Number accepts both whole and decimal JSON amounts.
         */
        public Number amount;
        /**
         * Both status fields are plain ints, so a missing key reads as 0.
         */
        public int status;
        public int rechargeStatus;
        public String orderNumber;

        public String getShowCardNo() {
            return showCardNo;
        }

        public String getPaidDate() {
            return paidDate;
        }

        public Number getAmount() {
            return amount;
        }

        public int getStatus() {
            return status;
        }

        public int getRechargeStatus() {
            return rechargeStatus;
        }

        public String getOrderNumber() {
            return orderNumber;
        }
    }
}
