/*
 * Cancelable dialog that shows one picture, either from a URL with a tips line or from a local
 * file without one. The layout is inflated and its views are looked up at construction. Because of
 * this, either setData overload can run before show. onCreate then installs the inflated root as
 * full-size content. Tapping the root, or outside the dialog, closes it.
 */
package com.obdario.me.view.view.kt

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.image.ImageLoadingListener2
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.R

class ShowPhotoDialog(context: Context) :
    BaseDialog(context, R.style.commonMyDialog2) {

    /**
     * Inflated with no parent here instead of in onCreate, so that setData has views to fill right
     * away.
     */
    private var rootView: View? =
        LayoutInflater.from(context).inflate(R.layout.show_photo_dialog_new, null)

    private var ivPic : ImageView? = null
    private var tvTips : TextView? = null

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        rootView?.let {
            ivPic = it.findViewById(com.mianmian.liao.R.id.iv_pic)
            tvTips = it.findViewById(com.rensavio.im.R.id.tv_tips)
            // The root fills the dialog, so a tap on the picture or the tips dismisses it too.
            it.setOnClickListener { dismiss() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootView?.let {
            // Both -1 values equal MATCH_PARENT, so the content fills the dialog window.
            super.setContentView(it, ViewGroup.LayoutParams(-1, -1))
        }
    }

    // Failures while showing the dialog are ignored
    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
        }
    }

    /**
     * The tips are shown whether the load completes or fails. Nothing changes when the load starts
     * or is cancelled.
     */
    fun setData(serverUrl: String, tips: String) {
        ivPic?.let {
            ImageLoader2.getInstance().displayImageWithListener(it.context, serverUrl, it, object : ImageLoadingListener2 {
                override fun onLoadingStarted(imageUri: String?, view: View?) {
                }

                override fun onLoadingFailed(imageUri: String?, view: View?) {
                    tvTips?.text = tips
                    tvTips?.visibility = View.VISIBLE
                }

                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    tvTips?.text = tips
                    tvTips?.visibility = View.VISIBLE
                }

                override fun onLoadingCancelled(imageUri: String?, view: View?) {
                }

            })
        }
    }

    /**
     * The picture is decoded synchronously. The tips are hidden because a local preview has none,
     * even if an earlier remote load showed them.
     */
    fun setData(picPath: String) {
        ivPic?.setImageBitmap(BitmapFactory.decodeFile(picPath))
        tvTips?.visibility = View.GONE
    }
}
