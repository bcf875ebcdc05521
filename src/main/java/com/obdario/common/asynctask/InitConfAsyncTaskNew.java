package com.obdario.common.asynctask;

import com.obdario.control.init.AppConfig;
import com.obdario.network.api.ApiModels;
import com.obdario.task.callback.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Loads the settings the login pages need before anyone is signed in (whether one-tap login is offered, ...).
 * They are kept in AppConfig ("open_shanyan") and the answer goes to the callback's doAfterAscTask.
 */
public class InitConfAsyncTaskNew extends ContextTask<String, Integer, InitConfAsyncTaskNew.InitConfBean> {

    public static final String PATH = "/init_conf.php";

    /** The answer: errno/content and the settings. */
    public static class InitConfBean extends BaseBean {
        private InitConfData data;

        public InitConfData getData() {
            return data;
        }

        public void setData(InitConfData data) {
            this.data = data;
        }
    }

    /** The settings of the login pages. */
    public static class InitConfData implements java.io.Serializable {
        /** "1": one-tap login with the phone's own number is offered. */
        private String open_shanyan;

        public String getOpen_shanyan() {
            return open_shanyan;
        }

        public void setOpen_shanyan(String open_shanyan) {
            this.open_shanyan = open_shanyan;
        }
    }

    public InitConfAsyncTaskNew(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected InitConfBean doInBackground(String... params) {
        InitConfBean bean = fetch(PATH, new ApiModels.ParamBuilder(), InitConfBean.class, false, null);
        if (bean != null && bean.getData() != null && bean.getData().getOpen_shanyan() != null) {
            AppConfig.putString("open_shanyan", bean.getData().getOpen_shanyan());
        }
        return bean;
    }
}
