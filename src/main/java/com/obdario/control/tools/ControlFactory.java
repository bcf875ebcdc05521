/*
 * Static factories for TaskMessage: the three emptyFor methods return null for any argument, while
 * createDisabled and createFlagged each return a new TaskMessage with enabled set to false.
 */
package com.obdario.control.tools;

import com.obdario.control.task.TaskMessage;

public class ControlFactory {
    public static TaskMessage emptyForCode(int code) {
        return null;
    }

    public static TaskMessage emptyForTag(String tag) {
        return null;
    }

    public static TaskMessage emptyForTagCode(String tag, int code) {
        return null;
    }

    public static TaskMessage createDisabled(){
        TaskMessage taskMessage = new TaskMessage();
        taskMessage.setEnabled(false);
        return taskMessage;
    }

    public static TaskMessage createFlagged(int code, String cls, int width, int height, String uRLs){
        // Create TaskMessage
        TaskMessage taskMessage = new TaskMessage();
        taskMessage.setEnabled(false);
        return taskMessage;
    }
}
