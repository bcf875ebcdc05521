package com.obdario.common.asynctask;

import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

/** The avatar-verification invite of links: the user id is the first parameter of executeTask. */
public class InviteAvatarVerifyAsyncTask extends InviteAvatarVerifyTask {

    public InviteAvatarVerifyAsyncTask(AsyncCallback<InviteAvatarVerifyBean> callback) {
        super(callback);
    }
}
