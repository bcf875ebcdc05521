/*
 * Posts an empty request, checks errno and, on success, stores the raw "data" value as text in
 * AppConfig before handing a BaseBean with errno and content to the callback.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.AppConfig;
import com.obdario.network.api.ApiModels;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.json.JSONObject;

/** Loads the sign-up page's tab setting and keeps it in AppConfig ("button_tabs"). */
public class ButtonTabsTask extends BaseAsyncTask<String, Void, BaseBean> {

    public static final String PATH = "/button_tabs.php";

    public ButtonTabsTask(AsyncCallback<BaseBean> callback) {
        super(callback);
    }

    @Override
    protected BaseBean doInBackground(String... params) {
        JSONObject json = CommonUtils.request(PATH, new ApiModels.ParamBuilder());
        if (json == null) {
            setError(ErrorItem.networkError());
            return null;
        }
        BaseBean bean = new BaseBean();
        // A missing errno reads as 0, so an answer without it is taken as success.
        bean.setErrno(json.optInt("errno", 0));
        bean.setContent(json.optString("content", ""));
        if (bean.getErrno() != 0) {
            setError(new ErrorItem(bean.getErrno(), bean.getContent()));
            return null;
        }
        Object data = json.opt("data");
        // A missing or JSON null data leaves the earlier stored setting in place; an object or
        // list is kept as its JSON text.
        if (data != null && data != JSONObject.NULL) {
            AppConfig.putString("button_tabs", data.toString());
        }
        return bean;
    }
}
