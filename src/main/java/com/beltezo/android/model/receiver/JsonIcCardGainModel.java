/*
 * Holds the card found by an IC card query: its number, CSN and holder name.
 */
package com.beltezo.android.model.receiver;

import java.io.Serializable;

/**
 * IC卡查询结果; travels to NFCMainDetailActivity as a Serializable extra.
 */
public class JsonIcCardGainModel extends JsonNFCBaseModel {
    public Results results;

    /**
     * Only this inner object is marked Serializable, so it can be the extra by itself.
     */
    public static class Results implements Serializable {
        public String cardNo;
        public String cardCsn;
        public String custname;

        public String getCardNo() {
            return cardNo;
        }

        public String getCardCsn() {
            return cardCsn;
        }
    }
}
