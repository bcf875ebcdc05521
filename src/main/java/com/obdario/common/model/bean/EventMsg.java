/*
 * Pairs an int type code with a payload of any type T. Both can be replaced after construction,
 * and toString prints both, using the payload's own toString.
 */
package com.obdario.common.model.bean;

/** An event sent through EventBus2: a type code and its data. */
public class EventMsg<T> {

    private int type;
    private T msg;

    public EventMsg(int type, T msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getMsg() {
        return msg;
    }

    public void setMsg(T msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "EventMsg{type=" + type + ", msg=" + msg + "}";
    }
}
