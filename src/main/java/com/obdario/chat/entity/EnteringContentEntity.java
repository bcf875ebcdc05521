package com.obdario.chat.entity;

/** The partner is typing (enteringType 1) or speaking (2); flag 1 while it goes on, 0 when it stopped. */
public class EnteringContentEntity implements java.io.Serializable {
    private int enteringType;
    private int flag;

    public int getEnteringType() {
        return enteringType;
    }

    public void setEnteringType(int enteringType) {
        this.enteringType = enteringType;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
