/*
 * Shows a popup whose image, description and button text come from a SignPopupInfoBean, which must
 * be passed to setPopupInfo before the dialog is first shown. On creation the pre-inflated layout
 * is attached at a width 45dp narrower than the screen. The views are then looked up, wired to
 * this dialog's onClick and filled from the bean. Tapping the button opens the bean's tag through
 * DeepLinkHandler and closes the dialog, while the close icon only closes it.
 */
package com.obdario.common.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.R
import com.obdario.common.action.DeepLinkHandler
import com.obdario.daily.data.SignPopupInfoBean

@SuppressLint("NewApi")
class SignSucDialog(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {

    interface OnClickListener<T> {
        fun onClick(view: View?, data: T)
    }

    private var closeView: ImageView? = null
    private var bottomView: TextView? = null
    private var descView: TextView? = null
    private var iconView: ImageView? = null

    private var popupInfo: SignPopupInfoBean? = null
    private val rootView: View

    init {
        this.context = context
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Inflated without a parent, so the layout gets its size from the LayoutParams given to
        // setContentView in onCreate.
        rootView = LayoutInflater.from(context).inflate(R.layout.sign_suc_dialog, null)
    }

    fun setPopupInfo(popupInfo: SignPopupInfoBean?) {
        this.popupInfo = popupInfo
    }

    @JvmName("getSignDialogWidth") // BaseDialog has a static getDialogWidth() of the same JVM signature
    fun getDialogWidth(): Int {
        // For example, if dp2px(45) returns 135, a 1080px-wide screen yields a 945px-wide dialog.
        return getScreenWidth() - dp2px(45)
    }

    /**
     * 初始化
     */
    private fun initView() {
        closeView = rootView.findViewById(R.id.iv_close)
        closeView?.setOnClickListener(this)
        bottomView = rootView.findViewById(R.id.tv_buttom)
        bottomView?.setOnClickListener(this)
        descView = rootView.findViewById(com.rensavio.im.R.id.tv_desc)
        iconView = rootView.findViewById(com.rensavio.im.R.id.iv_icon)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(rootView, ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT))
        // initView must run before initData, which writes into the views that initView looks up.
        initView()
        initData()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_buttom -> {
                // With no bean set, the button still dismisses the dialog but opens nothing.
                popupInfo?.let {
                    DeepLinkHandler.handleUrl(it.tag, v.context)
                }
                dismiss()
            }
            R.id.iv_close -> {
                dismiss()
            }
        }
    }

    private fun initData() {
       // The bean is read only here, so calling setPopupInfo after the dialog has been created
       // does not refresh the shown text or image.
       val info = getPopupInfo()
       if (info != null) {
           ImageLoader2.getInstance().displayImage(iconView?.context, info.img_url_o, iconView)
           bottomView?.text = info?.tag_text
           descView?.text = info?.message
       }
    }

    fun getPopupInfo(): SignPopupInfoBean? {
        return popupInfo
    }

    private fun setPopupInfoBean(popupInfoBean: SignPopupInfoBean?) {
        this.popupInfo = popupInfoBean
    }
}
