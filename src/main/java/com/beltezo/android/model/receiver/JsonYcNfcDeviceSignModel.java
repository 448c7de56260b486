package com.beltezo.android.model.receiver;

/**
 * 设备签到: both command lists come as JSON array strings of OcmdBean.
 */
public class JsonYcNfcDeviceSignModel extends JsonNFCBaseModel {
    public Results results;

    public static class Results {
        public String oCmds;
        public String oCmds1;

        public String getoCmds() {
            return oCmds;
        }

        public String getoCmds1() {
            return oCmds1;
        }
    }
}
