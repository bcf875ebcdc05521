package app.service.task;

import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

import org.json.JSONObject;

/**
 * A task that posts its parameters to one server page and reads the answer into the result
 * class. No answer ends in the network error; an answer whose errno is not 0 ends in onError
 * with that errno and the answer's content.
 */
abstract class ServerPostTask<R> extends BaseAsyncTask<String, Integer, R> {

    private final Class<R> resultClass;

    ServerPostTask(Class<R> resultClass, AsyncCallback<R> callback) {
        super(callback);
        this.resultClass = resultClass;
    }

    /** The page, e.g. "/love_history_init.php". */
    protected abstract String path();

    protected abstract ApiModels.ParamBuilder params();

    @Override
    protected R doInBackground(String... args) {
        ApiModels.ApiResponse response = ServerConfig.post(path(), params());
        return parse(response);
    }

    protected R parse(ApiModels.ApiResponse response) {
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            return gson.fromJson(response.data, resultClass);
        } catch (Exception e) {
            return null;
        }
    }

    static String safe(String s) {
        return s == null ? "" : s;
    }
}
