/*
 * Runs house authentication off the main thread in the same two stages as the car task. Local
 * picture paths in request.pic are pushed to OSS and swapped for their remote URLs. Then
 * requestAuthHouse is called, and a successful reply is parsed into a BaseBean.
 */
package com.obdario.me.asynctask.auth

import com.rensavio.android.data.util.CollectionUtils
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask
import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper
import com.obdario.network.api.ServerConfig
import com.obdario.me.model.request.kt.AuthHouseRequest

class AuthHouseTask(iAscTaskCallBack: AsyncCallback<BaseBean>, var request:AuthHouseRequest)
    : BaseAsyncTask<String, Int, BaseBean>(iAscTaskCallBack) {

    override fun doInBackground(vararg params: String?): BaseBean? {
        var callBackInfo = ""
        var serverCallBack: BaseBean? = null

        // 若照片有更新则先发送到阿里云,无更新使用当前的url即可
        if (CollectionUtils.isNotEmpty(request.pic)) {
            if (request.pic != null) {
                for (d in request.pic!!) {
                    // A url starting with http is taken as already remote and skipped, and
                    // anything else is treated as a local file path.
                    if ((d.url?:"").startsWith("http")) {
                        continue
                    }
                    val ossKey = uploadToOss(d.url?:"")
                    // A null or empty key ends the task with null, so the server call is never
                    // made, and the callback gets the same null as for a failed request.
                    if (StringUtils2.isEmpty(ossKey?:"")) {
                        return null
                    }
                    d.url = ossKey?:""
                }
            }
        }

        val info = ServerConfig.requestAuthHouse(request)
        if (info.RequestStatus
                && info.responseCode == 200) {
            callBackInfo = info.ServerCallBackInfo
        }

        if (StringUtils2.isNotEmpty(callBackInfo)) {
            val gson = GsonParse()
            serverCallBack = gson.fromJson(callBackInfo, BaseBean::class.java)
        }

        return serverCallBack
    }

    /***
     * 上传OSS
     */
    private fun uploadToOss(filePath: String): String? {
        // An empty path yields null, which the caller treats like a failed upload.
        if (StringUtils2.isEmpty(filePath)) return null
        val bucketRemoteUrl = AliOssHelper.getInstance().getRemoteUrl("user", filePath)
        return if (StringUtils2.isEmpty(AliOssHelper.getInstance().uploadFile("type_user", bucketRemoteUrl, filePath))) null else bucketRemoteUrl
    }
}
