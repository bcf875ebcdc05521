/*
 * Receives the reply to the "init" certification request and, when it carries a certify id, starts
 * the face scan through ZIMFacade. It hands the scan a ZimResponseCallback, which later sends the
 * "select" result query. It keeps the activity, name and ID number so that later callbacks in the
 * chain can reach them. On a failed or empty reply it only re-enables the submit button so the
 * user can retry.
 */
package com.obdario.live.streaming.activity;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.result.AliYunVerifyResult;
import com.obdario.user.model.UserInfo;

/** 
 * @Description:    人脸初始化之后的回调
 */
class CertifyResultCallback implements AsyncCallback<AliYunVerifyResult> {
    /**
     * ZimResponseCallback reads these three fields to send the result query, and
     * CertifySubmitCallback reaches the screen through them.
     */
    final IdentificationActivity activity;
    final String realName;
    final String idCardNumber;

    CertifyResultCallback(IdentificationActivity identificationActivity, String realName, String idCardNumber) {
        activity = identificationActivity;
        this.realName = realName;
        this.idCardNumber = idCardNumber;
    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void onSuccess(AliYunVerifyResult aliYunVerifyResult) {
        // A null reply or an empty certify id ends the flow here, because verify needs that id.
        if (aliYunVerifyResult != null && StringUtils2.isNotEmpty(aliYunVerifyResult.getCertifyid())) {
            String jsonConfigFile;
            // The man variant of the UI config is used only when the current user's gender equals
            // UserInfo.MAN; any other value, including an unset one, gets the default page.
            if (UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())) {
                jsonConfigFile = "man_auth_page.json";
            } else {
                jsonConfigFile = "auth_page.json";
            }
            ZIMFacade zFacade = ZIMFacadeBuilder.create(activity);
            zFacade.setCustomUIConfig(2, jsonConfigFile);
            zFacade.verify(aliYunVerifyResult.getCertifyid(), true, null, new ZimResponseCallback(this, aliYunVerifyResult));
        } else {
            activity.updateSubmitButton(0);
        }
    }

    @Override
    public void onError(ErrorItem errorItem) {
        // Error handling is left to the activity; re-enabling the button afterwards lets the user
        // tap submit again.
        activity.handleErrorAction(errorItem);
        activity.updateSubmitButton(0);
    }
}
