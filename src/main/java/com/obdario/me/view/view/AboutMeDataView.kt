/*
 * Shows a user's "about me" block: a description text, a vertical list of pictures and, when a
 * video URL is given, a video entry with an animated badge. init inflates the layout once and
 * wires the picture adapter and its click handler to the shared imageList. Either setData overload
 * refills imageList, styles the text and list, then calls handleVideo, which takes the video cover
 * and badge tag from the first picture. Tapping a picture opens an album preview built from
 * imageList, and tapping the video container starts CommonVideoPlayActivity with the stored URL,
 * userId and cover. setData has to run before the view shows anything.
 */
package com.obdario.me.view.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.android.data.util.CollectionUtils
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper
import com.obdario.common.util.DensityUtils
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdario.R
import com.obdario.core.base.AlbumNavigator
import com.obdario.common.action.DeepLinkHandler
import com.obdario.common.activity.CommonVideoPlayActivity
import com.obdario.common.util.SvgaResourceManager
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.UmengTracker
import com.obdario.me.model.bean.UserAboutMeDataBean
import com.obdario.me.view.adapter.AboutMeDataUserInfoAdapter
import com.obdario.model.entity.DragUserAlbumInfo
import com.obdario.nearby.view.UserInfoDetailActivity
import com.obdario.user.model.UserPhotos
import com.obdario.view.activity.UserBaseInfoActivity
import kotlinx.android.synthetic.main.layout_about_me_data_userinfo.view.*

class AboutMeDataView : RelativeLayout {

    // Set from the constructor's context; used to inflate the layout, to start the video activity
    // and to pick the analytics event by host activity type.
    private var mContext: Context? = null
    private var adapter: AboutMeDataUserInfoAdapter? = null
    private var tvTxt: TextView? = null
    private var recyclerView: RecyclerView? = null

    private var videoParent: FrameLayout? = null

    private var boomLightView: RensaVioSVGAImageView? = null
    private var autoPlay = false

    // Cleared and refilled in place by setData; the picture click handler and handleVideo read it
    // directly, so both see the latest data.
    private var imageList: ArrayList<UserAboutMeDataBean.DataBean.PicData> = ArrayList()
    private var description = ""
    // Both taken from the first picture in handleVideo, or empty when there are no pictures.
    private var videoCoverUrl = ""
    private var videoBoomLightTag = ""
    // Holds the server URL while it is non-empty, otherwise ""; the video click handler reads it
    // at click time, so a later setData changes what a click opens.
    private var videoUrl = ""
    // A null userId is stored as "".
    private var userId: String = ""

    // Every constructor runs init, so the child views and adapter exist before setData can be
    // called.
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

    fun getRecycleView(): RecyclerView? {
        return recyclerView
    }

    fun getVideoCover(): ImageView? {
        return null
    }

    fun getVideoIcon(): ImageView? {
        return iv_play
    }

    fun getVideoParent(): ViewGroup? {
        return fl_video
    }

    fun getVideoUrl(): String? {
        return videoUrl
    }

    private fun init(context: Context) {

        mContext = context

        // Inflating with this as root attaches the layout to this view, and the child views are
        // then looked up in it.
        var view = inflate(mContext, R.layout.layout_about_me_data_userinfo, this)

        recyclerView = view.findViewById(R.id.rv_pic)
        videoParent = view.findViewById(R.id.fl_video)
        boomLightView = view.findViewById(R.id.boomLightView)

        // The adapter is created once over imageList and is only refreshed afterwards, never
        // replaced.
        adapter = AboutMeDataUserInfoAdapter(imageList)
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        // Nested scrolling is off, so the list does not scroll on its own inside a scrolling
        // parent.
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.adapter = adapter
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, v: View?, position: Int) {
                // Builds a preview entry for every picture, not just the tapped one, and passes
                // the tapped position so the preview opens on that picture.
                val userPhotos = UserPhotos()
                val dragUserAlbumInfoList: ArrayList<DragUserAlbumInfo> =
                    ArrayList()
                for (picData in imageList) {
                    val info = DragUserAlbumInfo()
                    info.m_imageNetWorkUrl = picData.url
                    info.m_icoNetWorkUrl = picData.url
                    info.userid = userId
                    info.status = "1"
                    dragUserAlbumInfoList.add(info)
                }
                userPhotos.albumInfos = dragUserAlbumInfoList
                AlbumNavigator.startAlbumPreview(userPhotos, position, "", 6)
            }

        })

        tvTxt = view.findViewById(R.id.tv_txt)
    }

    // Shows description as given, even when it is null or empty, and sizes items to the screen
    // width minus 68 dp; for example, if dp2px gives 204 px for 68 dp on a 1080 px screen, each
    // item is 876 px wide.
    fun setData(
        description: String?,
        picList: List<UserAboutMeDataBean.DataBean.PicData>?,
        videoUrl: String?,
        isAutoPlay: String?,
        userId: String?
    ) {
        if (tvTxt != null) {
            tvTxt?.text = description
        }
        this.userId = userId ?: ""
        imageList.clear()
        if (picList != null) {
            imageList.addAll(picList)
        }
        if (CollectionUtils.isNotEmpty(imageList)) {
            if (recyclerView != null) recyclerView?.visibility = View.VISIBLE
        } else {
            if (recyclerView != null) recyclerView?.visibility = View.GONE
        }
        if (adapter != null) adapter?.setItemWidth(
            ApplicationBase.screenWidth - DensityUtils.dp2px(
                ApplicationBase.ctx,
                68
            )
        )
        if (adapter != null) adapter?.notifyDataSetChanged()
        // An absent preference defaults to "1", which selects colour 333333; any other stored
        // value selects the lighter 666666.
        if ("1".equals(
                PreferenceHelper.getInstance().getString("common_KEY_USERINFO_TEXT_COLOR", "1")
            )
        ) {
            tvTxt?.setTextColor(ApplicationBase.ctx.resources.getColor(R.color.common_c_333333))
        } else {
            tvTxt?.setTextColor(ApplicationBase.ctx.resources.getColor(R.color.common_c_666666))
        }
        // Null video URL or autoplay flag becomes "", so a missing URL hides the video container.
        handleVideo(
            videoUrl ?: "",
            isAutoPlay ?: ""
        )
    }

    // Shows or hides the video entry for one setData call and stores the values its click handler
    // later reads.
    private fun handleVideo(
        serverVideoUrl: String,
        isAutoPlay: String
    ) {
        if (StringUtils2.isNotEmpty(serverVideoUrl)) {
            videoUrl = serverVideoUrl
            // With no pictures the tag is empty, so setBoomLight hides the badge.
            if (imageList.size > 0) {
                videoCoverUrl = imageList[0].url
                videoBoomLightTag = imageList[0].boomlight_tag
            } else {
                videoCoverUrl = ""
                videoBoomLightTag = ""
            }

            boomLightView?.setInterceptDetachedFromWindow(true)
            setBoomLight(videoBoomLightTag, boomLightView)
            // autoPlay is true only for the exact string "1".
            autoPlay = "1" == isAutoPlay

            videoParent?.visibility = View.VISIBLE
            // Align the video container and the boom light with the first picture item
            recyclerView?.post(object : Runnable {
                override fun run() {
                    val firstHolder: RecyclerView.ViewHolder? =
                        recyclerView?.findViewHolderForLayoutPosition(0)
                    if (firstHolder != null) {
                        // Copies the first item's padding onto the video container so the two line
                        // up.
                        videoParent?.setPadding(
                            firstHolder.itemView.paddingLeft,
                            firstHolder.itemView.paddingTop,
                            firstHolder.itemView.paddingRight,
                            firstHolder.itemView.paddingBottom
                        )
                        val videoCoverLayout: View =
                            firstHolder.itemView.findViewById(R.id.item)
                        if (boomLightView != null) {
                            // The inner item padding becomes the badge's bottom and right margins,
                            // which places the badge at the bottom-right of the cover area.
                            val layoutParams = boomLightView
                                ?.layoutParams as LayoutParams
                            layoutParams.bottomMargin = videoCoverLayout.paddingBottom
                            layoutParams.rightMargin = videoCoverLayout.paddingRight
                            boomLightView?.layoutParams = layoutParams
                        }
                    }
                }
            })

            // Each call sets a new listener that replaces the one from the previous setData call.
            videoParent?.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    val context = mContext
                    if (context != null) {
                        // The analytics event depends on the hosting activity type; any other host
                        // sends no event.
                        if (mContext is UserInfoDetailActivity) {
                            UmengTracker.onEvent(UmengTracker.USER_INFO_DETAIL_VIDEO_CLICK)
                        } else if (mContext is UserBaseInfoActivity) {
                            UmengTracker.onEvent(UmengTracker.USER_BASE_INFO_VIDEO_CLICK)
                        }
                        val intent = Intent(context, CommonVideoPlayActivity::class.java)
                        intent.putExtra("videoUrl", videoUrl)
                        intent.putExtra("autoPlay", true)
                        intent.putExtra("showAccost", true)
                        intent.putExtra("userId", userId)
                        intent.putExtra("videoCoverUrl", videoCoverUrl)
                        context.startActivity(intent)
                    }

                }
            })
        } else {
            // Only the URL is cleared here; the cover, tag and click listener from an earlier call
            // stay as they were.
            videoUrl = ""
            videoParent?.visibility = View.GONE
        }
    }

    // An empty tag hides the badge; any other tag shows it and loads its animation and click
    // action.
    fun setBoomLight(boomLight: String, boomLightView: RensaVioSVGAImageView?) {
        if (StringUtils2.isEmpty(boomLight)) {
            boomLightView?.visibility = View.GONE
        } else {
            boomLightView?.visibility = View.VISIBLE
            initBoomLight(boomLight, boomLightView)
        }
    }

    // Falls back to defaultContent when description is null or empty, fixes the text at 14 sp,
    // adds list margins and uses narrower items (screen width minus 100 dp).
    fun setData(
        defaultContent: String?, description: String?,
        picList: List<UserAboutMeDataBean.DataBean.PicData>?,
        videoUrl: String?,
        isAutoPlay: String?,
        userId: String?
    ) {
        // Null is treated as length 0, so a null description also takes the default text.
        if (description?.length ?: 0 > 0) {
            if (tvTxt != null) {
                tvTxt?.text = description
            }
        } else {
            if (tvTxt != null) {
                tvTxt?.text = defaultContent
            }
        }
        if ("1".equals(
                PreferenceHelper.getInstance().getString("common_KEY_USERINFO_TEXT_COLOR", "1")
            )
        ) {
            tvTxt?.setTextColor(ApplicationBase.ctx.resources.getColor(R.color.common_c_333333))
        } else {
            tvTxt?.setTextColor(ApplicationBase.ctx.resources.getColor(R.color.common_c_666666))
        }
        tvTxt?.textSize = 14f
        this.userId = userId ?: ""
        imageList.clear()
        if (picList != null) {
            imageList.addAll(picList)
        }
        if (CollectionUtils.isNotEmpty(imageList)) {
            if (recyclerView != null) recyclerView?.visibility = View.VISIBLE
        } else {
            if (recyclerView != null) recyclerView?.visibility = View.GONE
        }
        // The margins are in pixels: 13 dp on each side, a negative 3 dp on top that pulls the
        // list up toward the text, and 3 dp below; they are set again on every call.
        val layoutParams = recyclerView?.layoutParams as LayoutParams
        layoutParams.leftMargin = DensityUtils.dp2px(ApplicationBase.ctx, 13)
        layoutParams.rightMargin = DensityUtils.dp2px(ApplicationBase.ctx, 13)
        layoutParams.topMargin = -DensityUtils.dp2px(ApplicationBase.ctx, 3)
        layoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.ctx, 3)
        recyclerView?.layoutParams = layoutParams

        if (adapter != null) adapter?.setItemWidth(
            ApplicationBase.screenWidth - DensityUtils.dp2px(
                ApplicationBase.ctx,
                100
            )
        )
        if (adapter != null) adapter?.notifyDataSetChanged()
        handleVideo(
            videoUrl ?: "",
            isAutoPlay ?: ""
        )
    }

    // Repeats the empty check so it is also safe on its own; context stays null when no view is
    // given.
    private fun initBoomLight(
        boomLight: String,
        boomLightView: RensaVioSVGAImageView?
    ) {
        if (StringUtils2.isEmpty(boomLight)) {
            return
        }
        var context: Context? = null
        boomLightView?.let {
            context = boomLightView.context
        }
        // Loads the same fixed asset animation for every tag; only the click action depends on the
        // tag.
        SvgaResourceManager.getInstance()
            .loadAssetSvga(context, boomLightView, "boom/bt_baodeng_s.svga")

        // The tag string is passed to DeepLinkHandler as the URL to open.
        boomLightView?.setOnClickListener {
            DeepLinkHandler.handleUrl(boomLight, boomLightView.context)
        }
    }
}
