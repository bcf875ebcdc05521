/*
 * Receives the result of an OSS file upload for one chat message. On failure it reports a network
 * error and marks the message state 4 in memory and, when a DAO exists, in the database. It then
 * schedules a resend on the UI thread. On success it starts an UploadOssFileAsynacTask and hands
 * that task's result to UploadFileCallback.
 */
package com.obdario.chat.activity;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.entity.ChatMessage;

class OssUploadListener implements AliOssHelper.OssUploadCallback {
    @Override
    public void onFailed(String pPath, String pFileName) {
        Logger.log("NewChatActivity", "onFailed_filePath===" + pPath + " fileName==" + pFileName);
        ErrorItem errorItem = new ErrorItem(404, "网络异常，请检查网络");
        activity.handleErrorAction(errorItem);
        message.setState(4);
        if (activity.chatDao != null) {
            activity.chatDao.updateMessageState(message.getMsgID(), 4);
        }
        activity.runOnUiThread(new OssFailureRunnable(this));
    }

    @Override
    public void onSuccess(String pUrl, String pPath, String pFileName) {
        Logger.log("NewChatActivity", "URL===" + pUrl + " path==" + pPath + " filename==" + pFileName);
        // The file name gets a leading slash to form the key, so "a.jpg" becomes "/a.jpg".
        String keyName = "/" + pFileName;
        UploadOssFileAsynacTask uploadOssFileAsynacTask = new UploadOssFileAsynacTask("image", keyName, "chat", false, message.getToUserid(), new UploadFileCallback(OssUploadListener.this, pPath));
        uploadOssFileAsynacTask.startTask(new String[0]);
    }

    final NewChatActivity activity;
    final ChatMessage message;

    OssUploadListener(NewChatActivity pActivity, ChatMessage pMessage) {
        activity = pActivity;
        message = pMessage;
    }
}
