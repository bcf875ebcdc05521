/*
 * Holds a PK's end figures: two PK values, two win counts and stop_win, each a string behind plain
 * accessors.
 */
package com.obdario.live.entity;

public class LiveEndPKBean implements java.io.Serializable {
    /**
     * The values and counts are text, so callers parse them before comparing; comparing the
     * strings directly would put "9" above "10".
     */
    private String livepkvalue;
    private String pkvalue;
    private String liveuser_win_num;
    private String other_user_win_num;
    /**
     * stop_win is stored as given, with no check tying it to the two win counts.
     */
    private String stop_win;

    public String getLivepkvalue() {
        return livepkvalue;
    }

    public void setLivepkvalue(String livepkvalue) {
        this.livepkvalue = livepkvalue;
    }

    public String getPkvalue() {
        return pkvalue;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }

    public String getLiveuser_win_num() {
        return liveuser_win_num;
    }

    public void setLiveuser_win_num(String liveuser_win_num) {
        this.liveuser_win_num = liveuser_win_num;
    }

    public String getOther_user_win_num() {
        return other_user_win_num;
    }

    public void setOther_user_win_num(String other_user_win_num) {
        this.other_user_win_num = other_user_win_num;
    }

    public String getStop_win() {
        return stop_win;
    }

    public void setStop_win(String stop_win) {
        this.stop_win = stop_win;
    }

}
