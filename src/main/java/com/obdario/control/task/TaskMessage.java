package com.obdario.control.task;

/**
 * What an UpgradeCheckTask carries: the caller's data (data, data2, data3), a result that the
 * background step posts, a status for a published notice, and the flags the listeners check
 * (isCallback: delivered on the main thread; completed: the task has finished; cancelled).
 */
public class TaskMessage {
    public boolean isCallback;
    public boolean completed;
    public boolean cancelled;

    private Object data;
    private Object data2;
    private Object data3;
    private Object result;
    private Object payload;
    private Object extras;
    private Boolean status;
    private int eventCode;
    private int type;
    private boolean enabled = true;
    private UpgradeCheckTask task;

    public TaskMessage() {
    }

    public TaskMessage(Object data) {
        this.data = data;
    }

    public TaskMessage(Object data, Object data2) {
        this.data = data;
        this.data2 = data2;
    }

    public TaskMessage(Object data, Object data2, Object data3) {
        this.data = data;
        this.data2 = data2;
        this.data3 = data3;
    }

    /** A notice: status (false: failed) and its data, e.g. the text to show. */
    public TaskMessage(boolean status, Object data) {
        this.status = status;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData2() {
        return data2;
    }

    public void setData2(Object data2) {
        this.data2 = data2;
    }

    public Object getData3() {
        return data3;
    }

    public void setData3(Object data3) {
        this.data3 = data3;
    }

    /** The result set on this message, or else its data. */
    public Object getResult() {
        return result != null ? result : data;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public Object getExtras() {
        return extras;
    }

    public void setExtras(Object extras) {
        this.extras = extras;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The task that delivers this message. */
    public UpgradeCheckTask getTask() {
        return task;
    }

    void setTask(UpgradeCheckTask task) {
        this.task = task;
    }
}
