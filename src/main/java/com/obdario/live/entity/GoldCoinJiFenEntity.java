/*
 * Holds two string amounts, goldcoin and jifen, through plain accessors; callers parse them, and
 * either stays null until set.
 */
package com.obdario.live.entity;

public class GoldCoinJiFenEntity implements java.io.Serializable {
    private String goldcoin;
    private String jifen;

    public String getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

}
