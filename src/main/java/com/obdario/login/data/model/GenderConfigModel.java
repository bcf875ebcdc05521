package com.obdario.login.data.model;

/**
 * Hint shown when the sign-up gender is changed (stored sex config, read with Gson). A type of "2" is shown as a toast, any other as a dialog.
 */
public class GenderConfigModel {
    private String boyType;
    private String boyMsg;
    private String girlType;
    private String girlMsg;

    public String getBoyType() {
        return boyType;
    }

    public void setBoyType(String boyType) {
        this.boyType = boyType;
    }

    public String getBoyMsg() {
        return boyMsg;
    }

    public void setBoyMsg(String boyMsg) {
        this.boyMsg = boyMsg;
    }

    public String getGirlType() {
        return girlType;
    }

    public void setGirlType(String girlType) {
        this.girlType = girlType;
    }

    public String getGirlMsg() {
        return girlMsg;
    }

    public void setGirlMsg(String girlMsg) {
        this.girlMsg = girlMsg;
    }

}
