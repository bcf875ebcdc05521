package com.obdario.common.asynctask;

import com.obdario.daily.data.SignInfoResultBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

/** The daily check-in state asked for by a link (comefrom names where); see {@link SignInfoTask}. */
public class SignInfoAsyncTask extends SignInfoTask {

    public SignInfoAsyncTask(String comefrom, AsyncCallback<SignInfoResultBean> callback) {
        super(comefrom, callback);
    }
}
