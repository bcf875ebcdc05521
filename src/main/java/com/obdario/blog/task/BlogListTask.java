package com.obdario.blog.task;

import com.google.gson.Gson;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.dynamic.entity.BlogListBean;
import com.obdario.network.api.ApiModels;
import com.obdario.task.callback.AsyncTaskCallback;

import org.json.JSONObject;

/**
 * Loads a page of the post list. params: the filter (all, follow, tongcheng), the author whose posts
 * alone are listed (empty for everyone's), the offset and the page size. The answer goes to
 * doAfterAscTask (null when the request failed).
 */
public class BlogListTask extends ContextTask<String, Integer, BlogListBean> {

    public static final String PATH = "/blog_list.php";

    public BlogListTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected BlogListBean doInBackground(String... params) {
        JSONObject json = CommonUtils.request(PATH, new ApiModels.ParamBuilder()
                .add("type", params[0]).add("touserid", params[1])
                .add("offset", params[2]).add("limit", params[3]));
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json.toString(), BlogListBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
