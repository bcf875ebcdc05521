package com.obdario.match.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Loads The signed-in user's basic match information. (/match_base_info.php) */
public class BaseInfoTask extends MatchPostTask<BaseBean> {

    public BaseInfoTask(AsyncCallback<BaseBean> callback) {
        super("/match_base_info.php", BaseBean.class, callback);
    }
}
