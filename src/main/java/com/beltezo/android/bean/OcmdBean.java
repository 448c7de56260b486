/*
 * Holds one IC card instruction as six private strings. There is no declared constructor, so every
 * field stays null until its setter is called, and each getter returns exactly what was last set.
 */
package com.beltezo.android.bean;

/**
 * ic卡指令bean
 */
public class OcmdBean {
    // 自动序号
    private String seqNo;
    // 加密标识
    private String encFlag;
    // 可变标识
    private String dataFlag;
    // 指令长度
    private String cmdFormat;
    // 指令数据
    private String cmdData;
    // 返回值
    private String retSW;

    /**
     * retSW is the only returned value kept here; unlike IncmdsBean, there is no field for
     * returned data alongside the status string.
     */
    public String getRetSW() {
        return retSW;
    }

    public void setRetSW(String retSW) {
        this.retSW = retSW;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getEncFlag() {
        return encFlag;
    }

    public void setEncFlag(String encFlag) {
        this.encFlag = encFlag;
    }

    public String getCmdFormat() {
        return cmdFormat;
    }

    public void setCmdFormat(String cmdFormat) {
        this.cmdFormat = cmdFormat;
    }

    public String getDataFlag() {
        return dataFlag;
    }

    public void setDataFlag(String dataFlag) {
        this.dataFlag = dataFlag;
    }

    public String getCmdData() {
        return cmdData;
    }

    public void setCmdData(String cmdData) {
        this.cmdData = cmdData;
    }
}
