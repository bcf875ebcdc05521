/*
 * Shows a popup whose title, subtitle and accept and refuse button labels come from a
 * RetainPopupInfo, which must be set before the dialog is first shown. On creation the
 * pre-inflated layout is attached at the default dialog width, the two buttons are wired to this
 * dialog's onClick and the texts are filled in. Each click is passed on, together with the info,
 * to the listener given to setOnClickListener. This class's onClick does not call dismiss itself.
 */
package com.obdario.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.R
import com.obdario.me.model.bean.UserExtConfBean

class StayDialog(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {

    interface OnClickListener<T> {
        fun onClick(view: View?, data: T)
    }

    private var okButton: TextView? = null
    private var cancelButton: TextView? = null
    private var descView: TextView? = null
    private var titleView: TextView? = null

    private var retainPopupInfo: UserExtConfBean.UserExtConfData.RetainPopupInfo? = null
    private var onClickListener: StayDialog.OnClickListener<UserExtConfBean.UserExtConfData.RetainPopupInfo>? = null
    private val rootView: View

    init {
        this.context = context
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        rootView = LayoutInflater.from(context).inflate(R.layout.stay_dialog, null)
        // Taps outside the window do not close the dialog.
        setCanceledOnTouchOutside(false)
    }

    fun setRetainPopupInfo(retainPopupInfo: UserExtConfBean.UserExtConfData.RetainPopupInfo?) {
        this.retainPopupInfo = retainPopupInfo
    }

    @JvmName("getStayDialogWidth") // BaseDialog has a static getDialogWidth() of the same JVM signature
    fun getDialogWidth(): Int {
        return getDefaultDialogWidth()
    }

    /**
     * 初始化
     */
    private fun initView() {
        okButton = rootView.findViewById(R.id.tv_ok)
        cancelButton = rootView.findViewById(R.id.tv_cancel)
        cancelButton?.setOnClickListener(this)
        descView = rootView.findViewById(com.rensavio.im.R.id.tv_desc)
        titleView = rootView.findViewById(R.id.tv_title)
        okButton?.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(rootView, ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT))
        initView()
        initData()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Copied to a local so the null check smart-casts; if no info was set, clicks reach no
        // listener.
        val retainPopupInfo = this.retainPopupInfo
        if (retainPopupInfo != null) {
            // The listener tells the two buttons apart by view id, R.id.tv_ok or R.id.tv_cancel.
            onClickListener?.onClick(v, retainPopupInfo)
        }
    }

    private fun initData() {
       // Read only during onCreate, so later setRetainPopupInfo calls do not change the shown
       // texts.
       val info = this.retainPopupInfo
       if (info != null) {
           titleView?.text = info?.title
           descView?.text = info?.sub_title
           okButton?.text = info?.button_text_accept
           cancelButton?.text = info?.button_text_refuse
       }
    }

    fun setOnClickListener(listener: OnClickListener<UserExtConfBean.UserExtConfData.RetainPopupInfo>?) {
        onClickListener = listener
    }
}
