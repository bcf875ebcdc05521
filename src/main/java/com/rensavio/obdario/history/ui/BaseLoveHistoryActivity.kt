/*
 * Base activity for this module that reports pause, resume and stop to the module service and
 * prepares the root view whenever a layout is set.
 */
package com.rensavio.obdario.history.ui

import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity
import com.rensavio.obdario.history.utils.ModuleServiceHelper

/**
 * 基础类 BaseCommonActivity
 */
abstract class BaseLoveHistoryActivity : BaseCommonActivity() {
    override fun onPause() {
        super.onPause()
        // Each lifecycle callback runs super first, so the service is told after the activity
        // itself has handled the state change.
        ModuleServiceHelper.resolveModuleService()?.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        ModuleServiceHelper.resolveModuleService()?.onActivityResume(this)
    }

    override fun onStop() {
        super.onStop()
        ModuleServiceHelper.resolveModuleService()?.onActivityStop(this)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // initRootView runs only after super.setContentView has set the layout, and
        // openCheckSoftInput is turned on last.
        initRootView()
        setRootViewFitsSystemWindows(true)
        openCheckSoftInput = true
    }

    /**
     * Returns 0 and leaves initViews and initDatas empty, so subclasses override only what they
     * need.
     */
    override protected fun initContentView(): Int {
        return 0
    }

    override protected fun initViews() {
    }

    override protected fun initDatas() {
    }
}
