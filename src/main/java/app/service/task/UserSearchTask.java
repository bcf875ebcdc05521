package app.service.task;

import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;

/** Finds a user by the number users give each other (the username); the answer is the user's card. */
public class UserSearchTask extends ServerPostTask<MsUserInfoBean> {

    private final String username;

    public UserSearchTask(String username, AsyncCallback<MsUserInfoBean> callback) {
        super(MsUserInfoBean.class, callback);
        this.username = username;
    }

    @Override
    protected String path() {
        return "/search_user.php";
    }

    @Override
    protected ApiModels.ParamBuilder params() {
        return new ApiModels.ParamBuilder().add("username", safe(username));
    }
}
