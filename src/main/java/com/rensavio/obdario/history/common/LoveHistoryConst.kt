/*
 * Shared constants for publishing and listing, plus a click helper that blocks repeat taps on a
 * view.
 */
package com.rensavio.obdario.history.common

import android.view.View

const val PUBLISH_IMAGE_TYPE = 0
const val PUBLISH_VIDEO_TYPE = 1

/**
 * The Max Photo can use
 */
const val MAX_PHOTO = 9

/**
 * 单页限制
 */
const val LIMIT: Int = 15

/**
 * 是否显示列表页
 */
var showListActivity: Boolean = false


/**
 * 最新列表类型
 */
const val LIST_TYPE_NEW = "new"

/**
 * Turns clickability off before calling onClick and back on delayMillis later, so taps in between
 * do not trigger it again.
 */
inline fun View.setOnSingleClickListener(crossinline onClick: () -> Unit, delayMillis: Long) {
    this.setOnClickListener {
        this.isClickable = false
        onClick()
        this.postDelayed({
            this.isClickable = true
        }, delayMillis)
    }
}
