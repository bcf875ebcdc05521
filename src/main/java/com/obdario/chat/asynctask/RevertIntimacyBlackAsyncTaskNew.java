package com.obdario.chat.asynctask;

import com.google.gson.Gson;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Puts a user back on the intimacy list (takes him off its black list). Params: [userId]. The result is an
 * RevertIntimacyBlackBean carrying the user id (errno 0 done), or null when the request failed.
 */
public class RevertIntimacyBlackAsyncTaskNew extends ContextTask<String, Integer, RevertIntimacyBlackAsyncTaskNew.RevertIntimacyBlackBean> {

    /** The answer: errno/content, and the user it was about. */
    public static class RevertIntimacyBlackBean extends BaseBean {
        private String userid;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    public RevertIntimacyBlackAsyncTaskNew(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected RevertIntimacyBlackBean doInBackground(String... params) {
        String userId = params.length > 0 ? params[0] : "";
        ApiModels.ApiResponse response = ServerConfig.post("/intimacy_black.php", new ApiModels.ParamBuilder()
                .add("touserid", userId).add("action", "revert"));
        if (response == null || !response.success) {
            return null;
        }
        RevertIntimacyBlackBean bean = null;
        try {
            bean = response.data == null ? null : new Gson().fromJson(response.data, RevertIntimacyBlackBean.class);
        } catch (RuntimeException e) {
            bean = null;
        }
        if (bean == null) {
            bean = new RevertIntimacyBlackBean();
            bean.setErrno(response.code == 200 ? 0 : response.code);
            bean.setContent(response.message);
        }
        bean.setUserid(userId);
        return bean;
    }
}
