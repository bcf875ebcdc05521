/*
 * Submits car authentication in the background. doInBackground uploads any local picture paths in
 * request.pic through uploadToOss and rewrites each url in place, then sends the request and
 * parses the reply into a BaseBean. It returns null if an upload fails or the reply is unusable.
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
import com.obdario.me.model.request.kt.AuthCarRequest

class AuthCarTask(iAscTaskCallBack: AsyncCallback<BaseBean>, var request:AuthCarRequest)
    : BaseAsyncTask<String, Int, BaseBean>(iAscTaskCallBack) {

    override fun doInBackground(vararg params: String?): BaseBean? {
        var callBackInfo = ""
        var serverCallBack: BaseBean? = null

        // 若照片有更新则先发送到阿里云,无更新使用当前的url即可
        if (CollectionUtils.isNotEmpty(request.pic)) {
            if (request.pic != null) {
                for (d in request.pic!!) {
                    // Entries that already start with http, which also covers https, are treated
                    // as uploaded and kept as is.
                    if ((d.url?:"").startsWith("http")) {
                        continue
                    }
                    val ossKey = uploadToOss(d.url?:"")
                    if (StringUtils2.isEmpty(ossKey?:"")) {
                        // One failed upload aborts the whole request before it is sent, and
                        // entries rewritten earlier in the loop keep their new URLs.
                        return null
                    }
                    d.url = ossKey?:""
                }
            }
        }

        val info = ServerConfig.requestAuthCar(request)
        if (info.RequestStatus && info.responseCode == 200) {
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
        if (StringUtils2.isEmpty(filePath)) return null
        val bucketRemoteUrl = AliOssHelper.getInstance().getRemoteUrl("user", filePath)
        // Returns the computed remote URL, not the upload call's result, which only serves as a
        // success check.
        return if (StringUtils2.isEmpty(AliOssHelper.getInstance().uploadFile("type_user", bucketRemoteUrl, filePath))) null else bucketRemoteUrl
    }
}
