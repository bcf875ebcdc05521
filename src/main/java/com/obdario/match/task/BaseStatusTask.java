/*
 * Posts to the status page with no parameters through MatchPostTask and hands the parsed BaseBean,
 * or the error, to the callback.
 */
package com.obdario.match.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Loads The signed-in user's match status. (/match_base_status.php) */
public class BaseStatusTask extends MatchPostTask<BaseBean> {

    public BaseStatusTask(AsyncCallback<BaseBean> callback) {
        super("/match_base_status.php", BaseBean.class, callback);
    }
}
