/*
 * Runs one delete request off the main thread. The post id from params is sent to the server as
 * blog_id, and Gson maps the JSON answer into a DeleteBlogBean, which becomes the task's result.
 */
package com.obdario.blog.task;

import com.google.gson.Gson;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.dynamic.entity.DeleteBlogBean;
import com.obdario.network.api.ApiModels;
import com.obdario.task.callback.AsyncTaskCallback;

import org.json.JSONObject;

/** Deletes one of the user's posts. params: the post's id. The answer goes to doAfterAscTask (null when the request failed). */
public class DeleteBlogTask extends ContextTask<String, Integer, DeleteBlogBean> {

    public static final String PATH = "/blog_delete.php";

    public DeleteBlogTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected DeleteBlogBean doInBackground(String... params) {
        // If params is missing or empty, or its first element is null, the id falls back to an
        // empty string, so the request is still sent instead of throwing.
        String blogId = params != null && params.length > 0 && params[0] != null ? params[0] : "";
        JSONObject json = CommonUtils.request(PATH, new ApiModels.ParamBuilder().add("blog_id", blogId));
        if (json == null) {
            return null;
        }
        // A JSON answer that Gson cannot map also gives null, the same result as a failed request.
        try {
            return new Gson().fromJson(json.toString(), DeleteBlogBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
