/*
 * Builds a centered registration exit-confirmation dialog whose show and dismiss are overridden to
 * run through animateIn and animateOut.
 */
package com.obdario.login.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog
import com.obdario.R

/**
 *
 * 描述：注册过程中的erfidalog
 */

class RegistorExitTipsDialog(context: Context) : CommonDialog(context){
    private var textViewLeft: TextView? = null
    private var textViewRight: TextView? = null

    override fun dismiss() {
        animateOut(2, contentView)
    }

    override fun show() {
        animateIn(2, contentView)
    }

    override fun init(mContext: Context?) {
        super.init(mContext)

        contentView = View.inflate(context, R.layout.login_dialog_register_exit_tips, null)
        backgroundColorRes = R.color.translucent_background

        // Width is the screen width minus a side margin, e.g. 1080 minus 120 gives 960 px; a null
        // context throws here.
        setWidth(screenWidth - mContext!!.resources.getDimensionPixelOffset(R.dimen.login_dialog_tips_size))
        m_window.attributes.gravity = Gravity.CENTER

        textViewLeft = contentView.findViewById<TextView>(R.id.textViewLeft)
        textViewRight = contentView.findViewById<TextView>(R.id.textViewRight)

        // The left button only reports (0, 0) to the callback, if one is set, and leaves closing
        // to the caller; the right button just dismisses.
        textViewLeft?.setOnClickListener {
            callback?.onResult(0, 0)
        }

        textViewRight?.setOnClickListener {
            dismiss()
        }
    }
}
