package com.obdario.config.net;

import com.obdario.network.api.ServerConfig;

/** Pages of the task centre on the app's server. */
public final class TaskUrls {

    private TaskUrls() {
    }

    /** The task list page. */
    public static String getTaskListUrl() {
        return ServerConfig.url("/task_list.html");
    }
}
