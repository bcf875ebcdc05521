package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Invites a user to verify (their avatar, or a classify of verification). Asks the server ("/invite_verify.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class InviteVerifyAsyncTask extends BaseAsyncTask<Void, Void, InviteAvatarVerifyBean> {

    public static final String PATH = "/invite_verify.php";

    private final String userid;
    private final String classify;

    public InviteVerifyAsyncTask(AsyncCallback<InviteAvatarVerifyBean> callback, String userid, String classify) {
        super(callback);
        this.userid = userid == null ? "" : userid;
        this.classify = classify == null ? "" : classify;
    }

    @Override
    protected InviteAvatarVerifyBean doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("userid", userid).add("classify", classify), InviteAvatarVerifyBean.class, false, this::setError);
    }
}
