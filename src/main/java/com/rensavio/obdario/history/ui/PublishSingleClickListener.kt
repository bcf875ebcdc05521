/*
 * Click listener that disables targetView, asks the publish activity to publish, then re-enables
 * the view after delayMillis to block repeat taps.
 */
package com.rensavio.obdario.history.ui

import android.view.View

class PublishSingleClickListener(
    private val targetView: View,
    private val delayMillis: Long,
    private val activity: LoveHistoryPublishActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        targetView.isClickable = false
        LoveHistoryPublishActivity.callPublishContent(activity)
        targetView.postDelayed({
            targetView.isClickable = true
        }, delayMillis)
    }

}
