package com.obdario.global.data;

import com.obdario.control.init.AppConfig;
import com.obdario.network.api.ServerConfig;

/** Address of the task-center web page: the server's "task_url" config, else the page on the app's host. */
public final class TaskUrlProvider {

    private TaskUrlProvider() {
    }

    public static String getTaskUrl() {
        String url = AppConfig.getString("task_url", "");
        if (url != null && url.length() > 0) {
            return url;
        }
        return ServerConfig.getDomain() + "/task/index.html";
    }
}
