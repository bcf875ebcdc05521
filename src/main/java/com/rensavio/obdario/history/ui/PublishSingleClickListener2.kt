/*
 * Same flow as the other publish listener: targetView is disabled, callPublishContent runs for the
 * activity, and the view becomes clickable again delayMillis later.
 */
package com.rensavio.obdario.history.ui

import android.view.View

class PublishSingleClickListener2(
    private val targetView: View,
    private val delayMillis: Long,
    private val activity: LoveHistoryPublishActivity
) : View.OnClickListener {

    /**
     * The clicked view v is not used; only targetView is toggled.
     */
    override fun onClick(v: View?) {
        targetView.isClickable = false
        LoveHistoryPublishActivity.callPublishContent(activity)
        targetView.postDelayed({
            targetView.isClickable = true
        }, delayMillis)
    }

}
