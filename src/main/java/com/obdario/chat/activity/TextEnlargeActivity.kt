/*
 * Shows one chat message enlarged on its own screen. If EmojiManager reports the text as a single
 * emoji and it did not come from a reply, the emoji is loaded as an image into iv_single_emoji.
 * Otherwise the text is parsed by StringUtils2 and drawn into tv_text through FaceGifHelper, using
 * a static face getter and a GIF face getter. Tapping the text or the outer layout, or pressing
 * back, all end in finish(), which plays the fade-out transition. The helper is started in
 * onCreate before any text is shown, and it is paused and released in onDestroy.
 */
package com.obdario.chat.activity

import android.os.Bundle
import android.view.View
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager
import com.obdario.R
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.chat.view.face.FaceUtil
import com.obdario.common.util.DensityUtils
import com.obdario.common.util.StringUtils2
import com.obdario.control.init.ApplicationBase
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_tetxt_enlarge.*

/**
 *  文本放大页
 */
class TextEnlargeActivity : BaseObdaRioActivity(), View.OnClickListener {
    //文本放大页面传过来的内容参数
    var text: String? = ""
    // Both getters are created on first use and then reused. Each call resets their face type.
    private var myFaceGetter: FaceUtil.MyFaceImageGetter? = null
    private var myGifFaceGetter: FaceUtil.MyFaceImageGetter? = null
    private var mFaceGifHelper: FaceGifHelper? = null
    var fromReply: Boolean = false

    companion object

    // Returns the shared static-face getter. For DefaultFace it also fixes the face size at 10dp
    // square, converted to pixels through DensityUtils.
    private fun getFaceGetter(type: FaceUtil.FaceType): FaceUtil.MyFaceImageGetter? {

        if (myFaceGetter == null) {
            myFaceGetter = FaceUtil.MyFaceImageGetter(false, true)
        }
        myFaceGetter?.setFaceType(type, true)
        if (type == FaceUtil.FaceType.DefaultFace) {
            myFaceGetter?.setSize(DensityUtils.dipToPx(ApplicationBase.instance, 10f), DensityUtils.dipToPx(ApplicationBase.instance, 10f))
        }
        return myFaceGetter
    }

    private fun getGifFaceGetter(type: FaceUtil.FaceType): FaceUtil.MyFaceImageGetter? {
        if (myGifFaceGetter == null) {
            myGifFaceGetter = FaceUtil.MyFaceImageGetter(false)
        }
        myGifFaceGetter?.setFaceType(type, true)
        if (type == FaceUtil.FaceType.DefaultGifFace) {
            // 27 is passed as is, with no DensityUtils conversion, unlike the 10dp size of the
            // static faces.
            myGifFaceGetter?.setSize(27, 27)
        }
        return myGifFaceGetter
    }

    /**
     * 界面关闭
     */
    override fun finish() {
        // overridePendingTransition must follow the finish request so that the fade-out replaces
        // the default exit animation.
        super.finish()
        overridePendingTransition(R.anim.text_enlarge_no_anim, R.anim.text_enlarge_fade_out)
    }

    override fun onBackPressed() {
        // Back goes through the overridden finish, so it plays the same fade-out as a tap.
        finish()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            com.mianmian.liao.R.id.tv_text, com.mianmian.liao.R.id.rel_text -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //进场动画
        overridePendingTransition(R.anim.text_enlarge_fade_in, R.anim.text_enlarge_no_anim)
        // The enter transition is set before super.onCreate so that it applies when this screen
        // opens.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tetxt_enlarge)
        mFaceGifHelper = FaceGifHelper(this)
        mFaceGifHelper?.setColor(R.color.common_c_2bb2ff)
        mFaceGifHelper?.setGifEnabled(false)
        mFaceGifHelper?.start()
        text = intent.getStringExtra("KEY_CHAT_TEXT")
        fromReply = intent.getBooleanExtra("KEY_CHAT_FROM_REPLY", false)
        // Reply content always takes the text branch, even when it is a single emoji.
        if (EmojiManager.getInstance().isSingleEmoji(text) && !fromReply) {
            tv_text.visibility = View.GONE
            iv_single_emoji.visibility = View.VISIBLE
            ImageLoader2.getInstance().display(this, EmojiManager.getInstance().getEmojiUrl(text), iv_single_emoji, EmojiManager.getInstance().getEmojiPlaceholder(text))
        } else {
            tv_text.visibility = View.VISIBLE
            iv_single_emoji.visibility = View.GONE
            mFaceGifHelper?.showText(System.currentTimeMillis().toString(), tv_text, StringUtils2.parseText(text), getFaceGetter(FaceUtil.FaceType.DefaultFace), getGifFaceGetter(FaceUtil.FaceType.DefaultGifFace), true)
            // tv_text gets a listener only when it is visible. rel_text gets one in both branches,
            // so a tap anywhere on the layout closes the screen.
            tv_text.setOnClickListener(this)
        }
        rel_text.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper is paused before it is released, after the activity's own teardown.
        mFaceGifHelper?.pause()
        mFaceGifHelper?.release()
    }
}
