/*
 * Fetches the choices for starting a love history with a user. ServerPostTask posts type, user and
 * VIP flag to the page below and reads LoveHistorySelectBean.
 */
package app.service.task;

import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.history.api.data.LoveHistorySelectBean;

/** Loads the choices for starting a love history with a user. */
public class LoveHistorySelectTask extends ServerPostTask<LoveHistorySelectBean> {

    private final String type;
    private final String userid;
    private final String isVip;

    public LoveHistorySelectTask(AsyncCallback<LoveHistorySelectBean> callback, String type, String userid, String isVip) {
        super(LoveHistorySelectBean.class, callback);
        this.type = type;
        this.userid = userid;
        this.isVip = isVip;
    }

    @Override
    protected String path() {
        return "/love_history_select.php";
    }

    @Override
    protected ApiModels.ParamBuilder params() {
        // All three are strings sent unchanged, null as "", so the VIP flag's format is whatever
        // the caller passes.
        return new ApiModels.ParamBuilder().add("type", safe(type)).add("userid", safe(userid)).add("is_vip", safe(isVip));
    }
}
