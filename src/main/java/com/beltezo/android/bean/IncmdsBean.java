/*
 * Holds one IC card instruction record as five strings. The constructor sets all five, and each
 * getter and setter returns or stores its value unchanged, with no checks.
 */
package com.beltezo.android.bean;

/**
 * ic卡指令bean
 */
public class IncmdsBean {
    // 序号
    String seqNo;
    // 指令长度
    String cmdFormat;
    // 指令数据
    String cmdData;
    // 返回数据
    String retData;
    // 返回值
    String cmdSW;

    /**
     * Arguments come in field order. Nothing is checked for null or format, so any string, null
     * included, is stored exactly as passed.
     */
    public IncmdsBean(String seqNo, String cmdFormat, String cmdData, String retData, String cmdSW) {
        this.seqNo = seqNo;
        this.cmdFormat = cmdFormat;
        this.cmdData = cmdData;
        this.retData = retData;
        this.cmdSW = cmdSW;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getCmdFormat() {
        return cmdFormat;
    }

    public void setCmdFormat(String cmdFormat) {
        this.cmdFormat = cmdFormat;
    }

    public String getCmdData() {
        return cmdData;
    }

    public void setCmdData(String cmdData) {
        this.cmdData = cmdData;
    }

    public String getRetData() {
        return retData;
    }

    public void setRetData(String retData) {
        this.retData = retData;
    }

    public String getCmdSW() {
        return cmdSW;
    }

    public void setCmdSW(String cmdSW) {
        this.cmdSW = cmdSW;
    }
}
