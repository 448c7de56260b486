package com.beltezo.android.model.receiver;

/**
 * Reply of both the recharge apply and the recharge confirm rounds.
 */
public class JsonNfcRechargeApplyModel extends JsonNFCBaseModel {
    public Results results;

    public static class Results {
        public String oCmds;
        public String balance;
    }
}
