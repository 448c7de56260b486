/*
 * Every field is a String filled by fastjson from the reply, null when its key is absent.
 */
package com.beltezo.android.model.receiver;

/**
 * 读卡: the card as the server read it from the card's answers, and the next round's commands.
 */
public class JsonNfcCardReadModel extends JsonNFCBaseModel {
    public Results results;

    public static class Results {
        public String cardNo;
        /**
         * NFCActivity shows only the last 8 characters of this when cardKind is "01", else the
         * last 19.
         */
        public String cardSeqNo;
        public String cardKind;
        public String cardType;
        /**
         * Passed unchanged to NFCInfoActivity as the balance extra.
         */
        public String balance;
        public String orderNo;
        /**
         * The commands stay a raw string here; no parsing happens in this class.
         */
        public String oCmds;

        public String getCardNo() {
            return cardNo;
        }

        public String getCardSeqNo() {
            return cardSeqNo;
        }

        public String getCardKind() {
            return cardKind;
        }

        public String getCardType() {
            return cardType;
        }

        public String getBalance() {
            return balance;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getoCmds() {
            return oCmds;
        }
    }
}
