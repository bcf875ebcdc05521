package com.rensavio.obdario.history.presenter

import android.content.Context
import android.widget.TextView
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.view.express.ExpressView
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBody
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBodyUpData
import com.rensavio.obdario.history.api.data.LoveHistoryResult
import com.rensavio.obdario.history.api.data.LoveHistorySelectBean
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.rensavio.obdario.history.ui.LoveHistoryDetailActivity

/**
 * <pre>
 * 心动史模块数据交互契约
 *
 *
</pre> *
 */
interface LoveHistoryContract {
    /**
     *发表动态
     */
    interface ViewPublish : com.rensavio.obdario.commonlibrary.presenter.BaseView<Presenter> {
        /**
         * Receives the publish page's init data; the entity is nullable, so the view must cope
         * with it missing.
         */
        fun onSuccessInit(result: LoveHistoryInitEntity?)
    }

    /**
     * 动态详情
     */
    interface ViewDetail : com.rensavio.obdario.commonlibrary.presenter.BaseView<Presenter> {
        /**
         * 显示动态列表
         *
         * @param slogon 列表标语
         */
        fun onSuccessComment(result: List<LoveHistoryDetailEntity>, slogon: String?)

        /**
         * Results here are nullable, so the view must handle a call that returned no data.
         */
        fun onSuccessCommentSend(result: LoveHistoryResult?)
        fun onSuccessDelete(result: StoryCommentDeleteResult?)
        /**
         * Unlike onSuccessComment, this takes a single non-null entity.
         */
        fun onSuccessInfo(detail: LoveHistoryDetailEntity)
    }

    /**
     * 共享爱意列表界面
     */
    interface ViewList : com.rensavio.obdario.commonlibrary.presenter.BaseView<Presenter> {
    }


    /**
     * Like the other views here, bound to the shared Presenter, whose methods cover every screen.
     */
    interface ViewShareHappiness : com.rensavio.obdario.commonlibrary.presenter.BaseView<Presenter> {
        fun showInit(data: LoveHistoryInitEntity?)
    }

    /**
     * Shows the list's posters, an updated story and user info (which may be null).
     */
    interface ViewListFragment : com.rensavio.obdario.commonlibrary.presenter.BaseView<Presenter> {
        /**
         * update user
         *
         * @param userInfo [MsUserInfoBean] ?
         */
        fun showUserInfo(userInfo: MsUserInfoBean?)

        /**
         * 显示详情内容
         *
         * @param detailEntity
         */
        fun showDetail(detailEntity: LoveHistoryDetailEntity)

        /**
         * Both posters and description are nullable; the view has to handle either one being
         * absent.
         */
        fun showPosters(posters: List<LoveHistoryPosterEntity>?,
                        description: String?)
    }

    /**
     * Separate from ViewShareHappiness: shows selection data with its first and last times, user
     * info and request errors.
     */
    interface ViewShareHappiness2 : com.rensavio.obdario.commonlibrary.presenter.BaseView<Presenter> {
        /**
         * show user's message , first time & last time
         *
         * @param data
         */
        fun onSuccessToNextPage(loveHistorySelectBean: LoveHistorySelectBean?, userId: String, status: String)

        fun onSuccessSearch(userInfoBean: MsUserInfoBean?)

        /**
         * 显示数据错误信息
         * @param error
         */
        fun onFailedToNextPage(errorItem: ErrorItem?)
    }

    /**
     * 心动史契约Presenter
     */
    interface Presenter : com.rensavio.obdario.commonlibrary.presenter.BasePresenter {
        /**
         * 移除图片
         * @param path String?
         */
        fun loveHistoryDetailInfo(id: String?)

        /**
         * 拉取宫格图片
         * @param width Int
         * @param height Int
         * @return PhotoBean
         */
        fun converPhotoSize(width: Int, height: Int): PhotoBean

        /**
         * Builds a PhotoBean from a url, where getPhoto instead takes a width and height.
         */
        fun converPhotoSizeByLocal(local: String): PhotoBean

        /**
         * 移除话题
         * @param topic String?
         */
        fun loveHistoryListUpdateDetailInfo(id: String?)

        /**
         * 选中话题
         * @param topic String?
         */
        fun loveHistoryListDetailInfo(id: String?)

        /**
         * 结束自己
         */
        fun getDynamicLoveHistoryConfig()

        /**
         * 从缓存中拿到草稿
         *
         * @return
         */
        fun getCachePath(path: String): String?

        /**
         * 显示草稿
         *
         */
        fun loveHistoryCommentPublish(story_id: String?, content: String)

        /**
         * 获取个人信息
         *
         * @return
         */
        fun getAppMsUserInfoBean(): MsUserInfoBean?

        /**
         * 获取个人id
         * @return String?
         */
        fun getPictureTempPath(): String?

        /**
         * 获取项目内的展示toast
         * @param message String?
         */
        fun storyCommentDelete(comment_id: String?)

        /**
         * 开始详情页
         * @param storyId String
         * @param context Context
         */
        fun goTag(tag: String, context: Context)

        /**
         * 添加表情
         *
         * @param content
         * @param tv_content
         * @param scaleSize
         */
        fun getFaceText(id: String?, textView: TextView?, content: String?)

        /**
         * 举报评论
         *
         * @param storyId
         * @param uid
         * @param rea
         */
        fun canToNextStep(userId: String, status: String, comefrom: String)

        /**
         * 打开分享
         * @param activity Context
         * @param shareUrl String
         * @param shareTitle String
         */
        fun showTipsDialog(context: Context, title: String, content: String)

        /**
         * 删除评论
         * @param storyId String
         */
        fun searchUserByUsername(username: String)

        /**
         * Submits a LoveHistoryCommitBody; uploadStory takes the separate
         * LoveHistoryCommitBodyUpData type, so the two bodies are not interchangeable.
         */
        fun publishLoveHistoryPoster(body: LoveHistoryCommitBody)

        fun publishLoveHistoryUpdatePoster(body: LoveHistoryCommitBodyUpData)

        /**
         * 保存评论
         *
         * @param storyId
         * @param storyContent
         * @param storyPicList
         */
        fun storyCommentReport(userId: String, postId: String, commentId: String)

        fun releaseExpressHelper()

        /**
         * 拉取动态列表
         * @param type String
         * @param currentPageSize Int
         * @param age Int
         */
        fun getDynamicLoveHistoryList(
            type: String,
            offset: Int,
            limit: Int,
            timestamp: String?
        )

        /**
         * Pages by user rather than by type; uid is nullable and the page size is passed in,
         * whereas loadPageByType takes none.
         */
        fun loveHistoryCommentList(story_id: String?, offset: Int, limit: Int)

        /**
         * Both storyId and content are non-null, so callers must resolve them first.
         */
        fun goVideoPlay(videoUrl: String, cover: String)

        /**
         * 打开评论广告
         *
         * @param mExpressView
         * @param activity
         */
        fun attachFragment(expressView: ExpressView, activity: LoveHistoryDetailActivity)
    }
}
