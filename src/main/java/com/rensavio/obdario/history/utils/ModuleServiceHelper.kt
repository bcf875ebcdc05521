/*
 * Resolves the module service once through ARouter and caches it, wraps sending and receiving a
 * close broadcast on closeAction, and parses integers with a fallback.
 */
package com.rensavio.obdario.history.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 心动史模块工具类
 */
object ModuleServiceHelper {

    /**
     * 关闭页面的广播action
     */

    const val closeAction = "LOVE_ACTION_CLOSE"

    /**
     * Filled by the first resolveModuleService call; later calls return this value without another
     * lookup.
     */
    var moduleService: IObdarioModuleSeivice? = null

    /**
     * 获取模块启动类
     */
    fun resolveModuleService(): IObdarioModuleSeivice?{
        if(null == moduleService){
          moduleService= ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation() as IObdarioModuleSeivice
        }
        return moduleService
    }


    fun registerCloseReceiver(activity:Activity, receiver: BroadcastReceiver){
        // Receivers registered here get only closeAction intents; pair each with
        // unregisterCloseReceiver on the same activity.
        activity.registerReceiver(receiver, IntentFilter(closeAction))
    }

    fun unregisterCloseReceiver(activity:Activity, receiver: BroadcastReceiver){
        activity.unregisterReceiver(receiver)
    }

    fun sendCloseBroadcast(activity:Activity){
        // Reaches every receiver registered through registerCloseReceiver.
        activity.sendBroadcast(Intent(closeAction))
    }

    /**
     * Empty text returns defaultValue without parsing; "12" gives 12, while "abc" or a number
     * beyond Int range throws inside toInt and also yields defaultValue.
     */
    fun String.toIntDefault(defaultValue: Int): Int {
        return if(StringUtils2.isEmpty(this)) defaultValue else
        try {
            this.toInt()
        } catch(e: Exception){
            defaultValue
        }
    }

    fun parseIntOrDefault(value: String?, defaultValue: Int): Int {
        // A null value becomes an empty string, so it takes the defaultValue path.
        return (value ?: "").toIntDefault(defaultValue)
    }
}
