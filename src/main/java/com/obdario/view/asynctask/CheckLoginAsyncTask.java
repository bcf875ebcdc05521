package com.obdario.view.asynctask;

import com.google.gson.Gson;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Asks the server whether a phone number already has an account. The answer's errno says what the
 * login page does next: 0 known (password page), 103 new (SMS sign-up), 303 refused (toast),
 * 304 refused with a server dialog (popup). The execute arguments are not used.
 */
public class CheckLoginAsyncTask extends ContextTask<String, Integer, CheckLoginAsyncTask.CheckMobileBean> {

    private final String mobile;
    private final String loginParam;

    public CheckLoginAsyncTask(AsyncTaskCallback callback, String mobile, String loginParam) {
        super(callback);
        this.mobile = mobile;
        this.loginParam = loginParam;
    }

    @Override
    protected CheckMobileBean doInBackground(String... params) {
        ApiResponse response = ServerConfig.checkMobile(mobile, loginParam);
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, CheckMobileBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Answer of the number check: errno/content, and the dialog to show for errno 304. */
    public static class CheckMobileBean extends BaseBean {
        private DialogButton popup;

        public DialogButton getPopup() {
            return popup;
        }

        public void setPopup(DialogButton popup) {
            this.popup = popup;
        }
    }
}
