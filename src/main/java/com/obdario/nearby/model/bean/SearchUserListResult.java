package com.obdario.nearby.model.bean;

public class SearchUserListResult implements java.io.Serializable {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The search answer in the form the nearby list reads (resultStr and requestTime...). */
    public java.util.Map<String, Object> maps = new java.util.HashMap<>();
}
