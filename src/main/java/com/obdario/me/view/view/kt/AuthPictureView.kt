/*
 * Custom layout for one picture-upload slot. setData loads a sample picture from a URL and sets
 * the prompt text, and setPicData later shows a locally chosen file and switches the slot to
 * picked mode. switchMode sets which of the upload area and the edit icon is visible. The click
 * listeners set in init read the URL, tips and local path fields when a click happens, so they
 * always use the latest values. Each listener opens a ShowPhotoDialog: tapping the example tips
 * shows the server picture, and tapping the picture shows the local file.
 */
package com.obdario.me.view.view.kt

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.obdario.common.util.StringUtils2
import com.rensavio.android.sdk.image.ImageLoader2
import com.obdario.R
import kotlinx.android.synthetic.main.view_auth_picture.view.*

class AuthPictureView : RelativeLayout {

    // Shown in the example dialog. It stays empty until setData runs.
    private var dialogPicTips = ""
    private var serverDefaultUrl = ""
    // Set only by setPicData with a non-empty path. It gates the local preview in the picture's
    // click listener.
    private var localPicPath = ""
    // Assigned in init from the inflated layout, so it is non-null after any constructor.
    var ivPic: ImageView? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    fun setPicData(picPath: String) {
        // An empty path returns early and leaves the previous picture, path and mode as they were.
        if (StringUtils2.isEmpty(picPath)) {
            return
        }
        iv_pic.scaleType = ImageView.ScaleType.CENTER_CROP;
        // decodeFile reads the whole file on the calling thread and yields null if it cannot be
        // decoded, which clears the image.
        iv_pic.setImageBitmap(BitmapFactory.decodeFile(picPath))
        localPicPath = picPath
        switchMode(true)
    }

    // The same listener serves the edit icon, the upload area and the tips text.
    fun setPicSelectListener(onClickListener: OnClickListener) {
        iv_pic_edit.setOnClickListener(onClickListener)
        rl_upload.setOnClickListener(onClickListener)
        tv_tips.setOnClickListener(onClickListener)
    }

    private fun init(context: Context) {
        // Inflating with this as root attaches the layout here and returns this view, so the
        // lookup searches the new children.
        ivPic = inflate(context, R.layout.view_auth_picture, this)
            .findViewById<ImageView>(com.mianmian.liao.R.id.iv_pic)
        ll_example_pic_tips.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                val dialog = ShowPhotoDialog(context)
                dialog.setData(serverDefaultUrl, dialogPicTips)
                dialog.show()
            }
        })

        // Preview the chosen local picture only once the upload prompt is hidden
        iv_pic.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!StringUtils2.isEmpty(localPicPath) && rl_upload.visibility != View.VISIBLE) {
                    val dialog = ShowPhotoDialog(context)
                    dialog.setData(localPicPath)
                    dialog.show()
                }
            }
        })

    }

    // Leaves localPicPath and the current mode unchanged.
    fun setData(serverPic: String, tips: String, dialogTips: String) {
        serverDefaultUrl = serverPic
        ImageLoader2.getInstance().displayImage(iv_pic.context, serverPic, iv_pic)
        tv_tips.text = tips
        this.dialogPicTips = dialogTips
    }

    // Passing true means a picture was chosen: the upload area is gone and the edit icon is
    // visible. Passing false reverses both.
    fun switchMode(isSelectPic: Boolean) {
        rl_upload.visibility = if (isSelectPic) GONE else VISIBLE
        iv_pic_edit.visibility = if (isSelectPic) VISIBLE else GONE
    }
}
