/*
 * Fetches the authentication setup data for the given comefrom value in the background and parses
 * it into an AuthInitResult.
 */
package com.obdario.me.asynctask.auth

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask
import com.obdario.common.util.JsonUtil
import com.obdario.common.util.StringUtils2
import com.obdario.network.api.ServerConfig
import com.obdario.me.model.result.kt.AuthInitResult

class AuthInitTask(iAscTaskCallBack: AsyncCallback<AuthInitResult>, var comefrom:String) : BaseAsyncTask<String, Int, AuthInitResult>(iAscTaskCallBack) {

    override fun doInBackground(vararg params: String?): AuthInitResult? {
        var callBackInfo = ""
        var serverCallBack: AuthInitResult? = null

        val requestCallBackInfo = ServerConfig.requestAuthInit(comefrom)
        if (requestCallBackInfo.RequestStatus && requestCallBackInfo.responseCode == 200) callBackInfo = requestCallBackInfo.ServerCallBackInfo
        // A request failure, a non-200 code or an empty body returns null before any parsing is
        // attempted.
        if (StringUtils2.isEmpty(callBackInfo)) return null

        // Parsing uses JsonUtil here, unlike the GsonParse-based BaseBean parsing in the other
        // auth tasks.
        serverCallBack = JsonUtil.fromJson(callBackInfo, AuthInitResult::class.java)
        return serverCallBack
    }
}
