/*
 * Carries a single int status on top of BaseBean; it reads 0 until set.
 */
package com.obdario.nearby.entity;

public class CheckStatusBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
