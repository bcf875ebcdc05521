/*
 * Acts as a single presenter for several love-history screens, such as the list fragment, detail,
 * publish and share pages. Each one-argument constructor stores one view, hands the presenter to
 * it, then calls start(), which looks up the module service through ARouter. Almost every method
 * forwards to that service. Asynchronous results come back through ModuleCallback and go to the
 * view field that the operation belongs to. All views are reached through safe calls, so results
 * for a view that is unbound or detached are silently dropped.
 */
package com.rensavio.obdario.history.presenter

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.TextView
import com.rensavio.android.sdk.net.ErrorItem
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.constants.AppConstants
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice
import com.rensavio.obdario.commonlibrary.service.callback.ModuleCallback
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.view.express.ExpressView
import com.rensavio.obdario.history.api.data.LoveHistoryCommentListResult
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBody
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBodyUpData
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult
import com.rensavio.obdario.history.api.data.LoveHistoryResult
import com.rensavio.obdario.history.api.data.LoveHistorySelectBean
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity
import com.rensavio.obdario.history.ui.LoveHistoryDetailActivity
import com.alibaba.android.arouter.launcher.ARouter

class LoveHistoryPresenter : LoveHistoryContract.Presenter {

    /**
     * Stays null until start() runs. Every method reaches the service with ?., so before start()
     * the calls do nothing and the getters return null.
     */
    var iObdarioModuleSeivice: IObdarioModuleSeivice? = null
    /**
     * Only the view passed to the constructor is set; the others stay null, so callbacks aimed at
     * them have no effect.
     */
    var viewFragment: LoveHistoryContract.ViewListFragment? = null
    var viewShareHappiness2: LoveHistoryContract.ViewShareHappiness2? = null
    var viewList: LoveHistoryContract.ViewList? = null
    var viewPublish: LoveHistoryContract.ViewPublish? = null
    var viewShareHappiness: LoveHistoryContract.ViewShareHappiness? = null
    var viewDetail: LoveHistoryContract.ViewDetail? = null

    /**
     * Binds no view and does not call start(), so the service stays null and every method is a
     * no-op until start() is called.
     */
    constructor() {}

    constructor(viewFragment: LoveHistoryContract.ViewListFragment) {
        this.viewFragment = viewFragment
        // setPresenter runs before start(); if the view calls back into the presenter from
        // setPresenter, the service is still null at that point.
        viewFragment.setPresenter(this)
        start()
    }

    constructor(viewShareHappiness2: LoveHistoryContract.ViewShareHappiness2) {
        this.viewShareHappiness2 = viewShareHappiness2
        viewShareHappiness2.setPresenter(this)
        start()
    }

    /**
     * The view may be null here; start() still runs, so the service is resolved even when no view
     * receives results.
     */
    constructor(viewList: LoveHistoryContract.ViewList?) {
        this.viewList = viewList
        viewList?.setPresenter(this)
        start()
    }

    constructor(viewPublish: LoveHistoryContract.ViewPublish?) {
        this.viewPublish = viewPublish
        viewPublish?.setPresenter(this)
        start()
    }

    constructor(viewShareHappiness: LoveHistoryContract.ViewShareHappiness) {
        this.viewShareHappiness = viewShareHappiness
        viewShareHappiness.setPresenter(this)
        start()
    }

    constructor(viewDetail: LoveHistoryContract.ViewDetail) {
        this.viewDetail = viewDetail
        viewDetail.setPresenter(this)
        start()
    }

    override fun releaseExpressHelper() {
        iObdarioModuleSeivice?.releaseExpressHelper()
    }

    /**
     * Clears every view but keeps the service. Requests still in flight finish against null views,
     * and their results are discarded.
     */
    override fun onDetached() {
        viewShareHappiness = null
        viewShareHappiness2 = null
        viewList = null
        viewPublish = null
        viewDetail = null
        viewFragment = null
    }

    override fun start() {
        // Each call performs a fresh route lookup and replaces any earlier service reference,
        // whichever constructor ran.
        iObdarioModuleSeivice = ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation() as IObdarioModuleSeivice
    }

    override fun getDynamicLoveHistoryList(type: String, offset: Int, limit: Int, timestamp: String?) {
        // Besides the page, the list is passed back to viewFragment together with the server
        // timestamp. The view can then send that timestamp with the next page request.
        iObdarioModuleSeivice?.getDynamicLoveHistoryList(type, offset, limit, timestamp, object : ModuleCallback<LoveHistoryResult> {
            override fun onFailure(error: ErrorItem?) {
                viewFragment?.showError(error)
            }

            override fun onSuccess(t: LoveHistoryResult?) {
                viewFragment?.showPosters(t?.data, t?.timestamp)
            }

        })

    }

    override fun loveHistoryCommentList(story_id: String?, offset: Int, limit: Int) {
        iObdarioModuleSeivice?.loveHistoryCommentList(story_id, offset, limit, object : ModuleCallback<LoveHistoryCommentListResult>{
            override fun onFailure(error: ErrorItem?) {
                viewDetail?.showError(error)
            }

            override fun onSuccess(t: LoveHistoryCommentListResult?) {
                // Stays empty when the result has no data, so the detail view still receives an
                // empty list plus the slogan rather than nothing.
                val list = ArrayList<LoveHistoryDetailEntity>()
                val slogan = t?.slogan
                // The t!! below depends on hasData returning true only for a non-null result.
                if (ListUtils.hasData(t)) {
                    // Each comment becomes one entity of item type 2, each carrying the same
                    // slogan; for example, three comments give three type-2 rows.
                    t!!.data.map {
                        LoveHistoryDetailEntity().apply {
                            itemTypes = 2
                            commentEntity = it
                            // this.slogan targets the entity's property, while the bare slogan on
                            // the right is the local val taken from the result.
                            this.slogan = slogan
                        }
                    }.let { list.addAll(it) }
                }
                viewDetail?.onSuccessComment(list, slogan)
            }

        })
    }

    override fun publishLoveHistoryPoster(body: LoveHistoryCommitBody) {
        // Unpacks the body into positional arguments whose order must match the service signature.
        // Neither callback notifies any view.
        iObdarioModuleSeivice?.publishLoveHistoryPoster(body.video_url, body.video_time, body.width, body.height, body.pictures, body.story_status, body.description, body.video_rotation, body.video_bit_rate, body.annex, body.user_id, object : ModuleCallback<LoveHistoryResult> {
            override fun onFailure(error: ErrorItem?) {
            }

            override fun onSuccess(t: LoveHistoryResult?) {
            }

        })
    }

    override fun publishLoveHistoryUpdatePoster(body: LoveHistoryCommitBodyUpData) {
        // Same as publishLoveHistoryPoster, with body.id placed first to identify the existing
        // poster being updated.
        iObdarioModuleSeivice?.publishLoveHistoryUpdatePoster(body.id, body.video_url, body.video_time, body.width, body.height, body.pictures, body.story_status, body.description, body.video_rotation, body.video_bit_rate, body.annex, body.user_id, object : ModuleCallback<LoveHistoryResult> {
            override fun onFailure(error: ErrorItem?) {
            }

            override fun onSuccess(t: LoveHistoryResult?) {
            }

        })
    }

    override fun getAppMsUserInfoBean(): MsUserInfoBean? {
        return iObdarioModuleSeivice?.getAppMsUserInfoBean()
    }

    override fun attachFragment(expressView: ExpressView, activity: LoveHistoryDetailActivity) {
        iObdarioModuleSeivice?.attachFragment(expressView, activity)
    }

    /**
     * Reads image dimensions from a local file path without building a bitmap. An empty path skips
     * decoding and leaves the width and height at PhotoBean's defaults.
     */
    override fun converPhotoSizeByLocal(local: String): PhotoBean {
        System.currentTimeMillis()
        val photo = PhotoBean()
        if (StringUtils2.isNotEmpty(local)) {
            val options = BitmapFactory.Options()
            // 设置inJustDecodeBounds为true后，decodeFile并不分配空间，此时计算原始图片的长度和宽度
            options.inJustDecodeBounds = true
            // With inJustDecodeBounds, BitmapFactory returns no bitmap and only fills
            // outWidth/outHeight. These are -1 when the file cannot be decoded.
            BitmapFactory.decodeFile(local, options)
            photo.width = options.outWidth
            photo.height = options.outHeight

        }
        return photo
    }

    override fun converPhotoSize(width: Int, height: Int): PhotoBean {
        val photo = PhotoBean()
        // The service returns an array with the width at index 0 and the height at index 1. A null
        // result, including when the service is unset, leaves PhotoBean's defaults.
        val size = iObdarioModuleSeivice?.converPhotoSize(width, height)
        if (size != null) {
            photo.width = size[0]
            photo.height = size[1]
        }
        return photo
    }

    override fun storyCommentReport(userId: String, postId: String, commentId: String) {
        iObdarioModuleSeivice?.storyCommentReport(userId, postId, commentId)
    }

    override fun getCachePath(path: String): String? {
        // Resolves the path inside the dynamic images cache directory instead of a caller-chosen
        // directory.
        return iObdarioModuleSeivice?.getCachePath(AppConstants.DYNAMIC_IMAGES_DIR, path)
    }

    override fun goVideoPlay(videoUrl: String, cover: String) {
        // Opens the video player route with the URL and cover image as navigation arguments.
        iObdarioModuleSeivice?.navigateTo("/app/PLVideoTextureViewActivity", videoUrl, cover)
    }

    override fun searchUserByUsername(username: String) {
        iObdarioModuleSeivice?.searchUserByUsername(username, object : ModuleCallback<MsUserInfoBean>{
            override fun onSuccess(t: MsUserInfoBean?) {
                viewShareHappiness2?.onSuccessSearch(t)
            }

            override fun onFailure(error: ErrorItem?) {
                viewShareHappiness2?.showError(error)
            }
        })
    }

    override fun storyCommentDelete(comment_id: String?) {
        iObdarioModuleSeivice?.storyCommentDelete(comment_id, object : ModuleCallback<StoryCommentDeleteResult>{
            override fun onSuccess(t: StoryCommentDeleteResult?) {
                 // A delete result without data is ignored, so the detail view is told only about
                 // deletions that returned data.
                 if(ListUtils.hasData(t)) {
                     viewDetail?.onSuccessDelete(t)
                 }
            }

            override fun onFailure(error: ErrorItem?) {
                viewDetail?.showError(error)
            }
        })
    }

    override fun loveHistoryDetailInfo(id: String?) {
        iObdarioModuleSeivice?.loveHistoryDetailInfo(id, object : ModuleCallback<LoveHistoryDetailResult>{
            override fun onSuccess(t: LoveHistoryDetailResult?) {
                val loveHistoryDetailEntity = LoveHistoryDetailEntity()
                // Item type 1 marks the story header row, keeping it apart from the type-2 comment
                // rows built in loveHistoryCommentList.
                loveHistoryDetailEntity.itemTypes = 1
                loveHistoryDetailEntity.entity = t?.data
                loveHistoryDetailEntity.shareBean = t?.share
                viewDetail?.onSuccessInfo(loveHistoryDetailEntity)
            }

            override fun onFailure(error: ErrorItem?) {
                viewDetail?.showError(error)
            }
        })
    }

    override fun loveHistoryCommentPublish(story_id: String?, content: String) {
        iObdarioModuleSeivice?.loveHistoryCommentPublish(story_id, content, object : ModuleCallback<LoveHistoryResult>{
            override fun onSuccess(t: LoveHistoryResult?) {
                viewDetail?.onSuccessCommentSend(t)
            }

            override fun onFailure(error: ErrorItem?) {
                viewDetail?.showError(error)
            }

        })
    }

    override fun goTag(tag: String, context: Context) {
        iObdarioModuleSeivice?.goTag(tag, context)
    }

    override fun getFaceText(id: String?, textView: TextView?, content: String?) {
        iObdarioModuleSeivice?.getFaceText(id, textView, content)
    }

    override fun loveHistoryListUpdateDetailInfo(id: String?) {
        // Builds the same type-1 entity as loveHistoryDetailInfo but through a different service
        // call, and delivers it to the list fragment instead of the detail view.
        iObdarioModuleSeivice?.loveHistoryListUpdateDetailInfo(id, object : ModuleCallback<LoveHistoryDetailResult>{
            override fun onSuccess(t: LoveHistoryDetailResult?) {
                val loveHistoryDetailEntity = LoveHistoryDetailEntity()
                loveHistoryDetailEntity.itemTypes = 1
                loveHistoryDetailEntity.entity = t?.data
                loveHistoryDetailEntity.shareBean = t?.share
                viewFragment?.showDetail(loveHistoryDetailEntity)
            }

            override fun onFailure(error: ErrorItem?) {
                viewFragment?.showError(error)
            }

        })
    }

    override fun loveHistoryListDetailInfo(id: String?) {
        // Uses the same service call as loveHistoryDetailInfo; only the receiving view differs,
        // which here is viewFragment.
        iObdarioModuleSeivice?.loveHistoryDetailInfo(id, object : ModuleCallback<LoveHistoryDetailResult>{
            override fun onSuccess(t: LoveHistoryDetailResult?) {
                val loveHistoryDetailEntity = LoveHistoryDetailEntity()
                loveHistoryDetailEntity.itemTypes = 1
                loveHistoryDetailEntity.entity = t?.data
                loveHistoryDetailEntity.shareBean = t?.share
                viewFragment?.showDetail(loveHistoryDetailEntity)
            }

            override fun onFailure(error: ErrorItem?) {
                viewFragment?.showError(error)
            }
        })
    }

    override fun showTipsDialog(context: Context, title: String, content: String) {
        iObdarioModuleSeivice?.showTipsDialog(context, title, content)
    }

    override fun canToNextStep(userId: String, status: String, comefrom: String) {
        // userId and status are captured by the callback and handed back with the result, so the
        // view knows which request the answer belongs to.
        iObdarioModuleSeivice?.canToNextStep(userId, status, comefrom, object : ModuleCallback<LoveHistorySelectBean>{
            override fun onSuccess(t: LoveHistorySelectBean?) {
                viewShareHappiness2?.onSuccessToNextPage(t, userId, status)
            }

            override fun onFailure(error: ErrorItem?) {
                viewShareHappiness2?.onFailedToNextPage(error)
            }
        })
    }

    override fun getPictureTempPath(): String? {
        return iObdarioModuleSeivice?.getPictureTempPath()
    }

    override fun getDynamicLoveHistoryConfig() {
        iObdarioModuleSeivice?.getDynamicLoveHistoryConfig(object : ModuleCallback<LoveHistoryInitResult>{
            override fun onSuccess(t: LoveHistoryInitResult?) {
                // Only the data part of the config result reaches the publish view; a null result
                // passes null.
                viewPublish?.onSuccessInit(t?.data)
            }

            override fun onFailure(error: ErrorItem?) {
                viewPublish?.showError(error)
            }

        })
    }
}
