package com.obdario.common.asynctask;

import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads what the "complete your profile" pages show (style, fields, the stay popup) for an entry scene, jump type
 * and source. {@link #isRequesting} is true while a request runs, so that repeated taps are refused.
 */
public class UserExtConfAsyncTask extends BaseAsyncTask<Void, Void, UserExtConfBean> {

    public static final String PATH = "/user_ext_conf.php";

    /** A request is running. */
    public static volatile boolean isRequesting;

    private final String scene;
    private final String type;
    private final String comefrom;

    public UserExtConfAsyncTask(AsyncCallback<UserExtConfBean> callback, String scene, String type, String comefrom) {
        super(callback);
        this.scene = scene == null ? "" : scene;
        this.type = type == null ? "" : type;
        this.comefrom = comefrom == null ? "" : comefrom;
    }

    @Override
    protected UserExtConfBean doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("scene", scene).add("type", type)
                .add("comefrom", comefrom), UserExtConfBean.class, false, this::setError);
    }

    @Override
    protected void onPostExecute(UserExtConfBean result) {
        isRequesting = false;
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        isRequesting = false;
        super.onCancelled();
    }

}
