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
        fun onInitLoaded(initEntity: LoveHistoryInitEntity?)
    }

    /**
     * 动态详情
     */
    interface ViewDetail : com.rensavio.obdario.commonlibrary.presenter.BaseView<Presenter> {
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
     * 共享爱意列表界面
     */
    interface ViewList : com.rensavio.obdario.commonlibrary.presenter.BaseView<Presenter> {
        /**
         * 显示动态列表
         *
         * @param selectStoryId 选中的动态id
         */
        fun showStoryList(storyList: List<LoveHistoryDetailEntity>, selectStoryId: String?)

        /**
         * Results here are nullable, so the view must handle a call that returned no data.
         */
        fun showResult(result: LoveHistoryResult?)
        fun showDeleteResult(result: StoryCommentDeleteResult?)
        /**
         * Unlike showStoryList, this takes a single non-null entity.
         */
        fun showStoryDetail(data: LoveHistoryDetailEntity)
    }


    /**
     * Like the other views here, bound to the shared Presenter, whose methods cover every screen.
     */
    interface ViewShareHappiness : com.rensavio.obdario.commonlibrary.presenter.BaseView<Presenter> {
        fun showInit(data: LoveHistoryInitEntity?)
    }

    /**
     * Only shows user info, which may be null.
     */
    interface ViewListFragment : com.rensavio.obdario.commonlibrary.presenter.BaseView<Presenter> {
        /**
         * update user
         *
         * @param userInfo [MsUserInfoBean] ?
         */
        fun showUserInfo(userInfo: MsUserInfoBean?)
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
        fun showSelect(data: LoveHistorySelectBean?, firstTime: String, lastTime: String)

        fun showUser(userInfo: MsUserInfoBean?)

        /**
         * 显示数据错误信息
         * @param error
         */
        fun showRequestError(error: ErrorItem?)
    }

    /**
     * 心动史契约Presenter
     */
    interface Presenter : com.rensavio.obdario.commonlibrary.presenter.BasePresenter {
        /**
         * 移除图片
         * @param path String?
         */
        fun removePhoto(path: String?)

        /**
         * 拉取宫格图片
         * @param width Int
         * @param height Int
         * @return PhotoBean
         */
        fun getPhoto(width: Int, height: Int): PhotoBean

        /**
         * Builds a PhotoBean from a url, where getPhoto instead takes a width and height.
         */
        fun getPhotoByUrl(url: String): PhotoBean

        /**
         * 移除话题
         * @param topic String?
         */
        fun removeTopic(topic: String?)

        /**
         * 选中话题
         * @param topic String?
         */
        fun selectTopic(topic: String?)

        /**
         * 结束自己
         */
        fun finishEdit()

        /**
         * 从缓存中拿到草稿
         *
         * @return
         */
        fun getDraft(key: String): String?

        /**
         * 显示草稿
         *
         */
        fun updateStatus(draft: String?, key: String)

        /**
         * 获取个人信息
         *
         * @return
         */
        val userInfo: MsUserInfoBean?

        /**
         * 获取个人id
         * @return String?
         */
        val userId: String?

        /**
         * 获取项目内的展示toast
         * @param message String?
         */
        fun showMessage(message: String?)

        /**
         * 开始详情页
         * @param storyId String
         * @param context Context
         */
        fun startDetail(storyId: String, context: Context)

        /**
         * 添加表情
         *
         * @param content
         * @param tv_content
         * @param scaleSize
         */
        fun showText(content: String?, tv_content: TextView?, scaleSize: String?)

        /**
         * 举报评论
         *
         * @param storyId
         * @param uid
         * @param rea
         */
        fun reportStory(storyId: String, uid: String, rea: String)

        /**
         * 打开分享
         * @param activity Context
         * @param shareUrl String
         * @param shareTitle String
         */
        fun openShare(activity: Context, shareUrl: String, shareTitle: String)

        /**
         * 删除评论
         * @param storyId String
         */
        fun deleteStory(storyId: String)

        /**
         * Submits a LoveHistoryCommitBody; uploadStory takes the separate
         * LoveHistoryCommitBodyUpData type, so the two bodies are not interchangeable.
         */
        fun commitStory(commint:LoveHistoryCommitBody)

        fun uploadStory(commint:LoveHistoryCommitBodyUpData)

        /**
         * 保存评论
         *
         * @param storyId
         * @param storyContent
         * @param storyPicList
         */
        fun saveStory(storyId: String, storyContent: String, storyPicList: String)

        fun refreshList()

        /**
         * 拉取动态列表
         * @param type String
         * @param currentPageSize Int
         * @param age Int
         */
        fun loadPageByType(
            type: String,
            currentPageSize: Int,
            age: Int,
            topic: String?
        )

        /**
         * Pages by user rather than by type; uid is nullable and the page size is passed in,
         * whereas loadPageByType takes none.
         */
        fun loadPage(uid: String?, currentPageSize: Int, pageSize: Int)

        /**
         * Both storyId and content are non-null, so callers must resolve them first.
         */
        fun sendComment(storyId: String, content: String)

        /**
         * 打开评论广告
         *
         * @param mExpressView
         * @param activity
         */
        fun bindExpressView(mExpressView: ExpressView, activity: LoveHistoryDetailActivity)
    }
}
