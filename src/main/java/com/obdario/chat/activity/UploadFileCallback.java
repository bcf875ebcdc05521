/*
 * Handles the result of the upload task for one chat message. An errno of 0 stores the file URL on
 * the message's position info, saves a LongText log and writes the message to the database. A
 * non-zero errno or a task failure marks the message state 4 and posts a resend of the activity's
 * pendingMessage to the UI thread.
 */
package com.obdario.chat.activity;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.common.util.UrlUtil;

class UploadFileCallback implements AsyncCallback<UploadOssFileAsynacTask.UploadFileBean> {
    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void onSuccess(final UploadOssFileAsynacTask.UploadFileBean result) {
        if (result.getErrno() == 0) {
            // The returned mid is turned into a file URL, and only messages with position info
            // keep it as their map URL.
            String saveFileName = UrlUtil.getFileUrl(result.getMid());
            if (owner.message.getUserExt() != null && owner.message.getUserExt().getPositionInfo() != null) {
                owner.message.getUserExt().getPositionInfo().setMapUrl(saveFileName);
            }
            // The local file name is blanked while the log body is built and restored right after,
            // so the log body is built with an empty local file name while the saved message keeps
            // the local path.
            owner.message.setLocalFileName("");

            if(StringUtils2.isEmpty(owner.message.getToUserid())) {//无接收方时使用当前聊天用户
                ChatLogReporter.saveLog("LongText", ChatLogReporter.buildLogBody(owner.message,
                        "LongText", owner.activity.chatDisplayMode), NewChatActivity.chatUserId);
            }else{
                ChatLogReporter.saveLog("LongText", ChatLogReporter.buildLogBody(owner.message,
                        "LongText", owner.activity.chatDisplayMode), owner.message.getToUserid());
            }
            owner.message.setLocalFileName(localPath);//恢复为本地文件路径
            if (null != owner.activity.chatDao) {
                owner.activity.chatDao.updateMessage(owner.message);
            }
        } else {//上传失败，更新数据库中的消息状态
            owner.message.setState(4);
            if (null != owner.activity.chatDao) {
                owner.activity.chatDao.updateMessageState(owner.message.getMsgID(), 4);
            }
            owner.activity.runOnUiThread(new UploadRetryRunnable(this));
        }
    }

    @Override
    public void onFailure(ErrorItem error) {
        owner.activity.handleErrorAction(error);
        owner.message.setState(4);
        if (null != owner.activity.chatDao) {
            owner.activity.chatDao.updateMessageState(owner.message.getMsgID(), 4);
        }
        owner.activity.runOnUiThread(new UploadFailureRunnable(this));
    }

    final OssUploadListener owner;
    /**
     * Local path of the uploaded file, put back on the message before it is saved.
     */
    final String localPath;

    UploadFileCallback(OssUploadListener pOwner, String pLocalPath) {
        owner = pOwner;
        localPath = pLocalPath;
    }
}
