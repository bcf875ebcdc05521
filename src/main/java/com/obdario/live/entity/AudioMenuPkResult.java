/*
 * Wraps an answer whose data is an untyped Object, so each caller casts it to the shape it
 * expects.
 */
package com.obdario.live.entity;

public class AudioMenuPkResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

}
