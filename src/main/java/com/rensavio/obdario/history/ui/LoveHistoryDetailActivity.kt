/*
 * Shows one story post as a scrolling list, together with its paged comments, a comment composer
 * with an emoji panel, and a share button that can play a Lottie animation. Loading runs in a
 * chain: onCreate asks the presenter for the post detail, onSuccessInfo adds the detail as the
 * first list entry and requests the first comment page, and onSuccessComment adds a slogan entry
 * followed by each page of comments. The presenter reports back through the
 * LoveHistoryContract.ViewDetail callbacks, and every callback edits the shared listData and then
 * notifies the adapter. The composer hands off between the soft keyboard and the emoji panel
 * through keyBoardHeight, the checkbox and the keyboard listener. Sending and deleting a comment
 * go through the presenter, and the list is changed only after the presenter reports success.
 */
package com.rensavio.obdario.history.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.rensavio.android.data.util.CollectionUtils
import com.obdario.common.util.StringUtils
import com.obdario.control.util.ToastUtils
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.bean.ShareBean
import com.rensavio.obdario.commonlibrary.bean.ShareEntity
import com.rensavio.obdario.commonlibrary.bean.TagUrlModel
import com.rensavio.obdario.commonlibrary.constants.OnModuleCallback
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper
import com.rensavio.obdario.commonlibrary.event.EventBusManager
import com.rensavio.obdario.commonlibrary.event.EventSubscriber
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice
import com.rensavio.obdario.commonlibrary.utils.AppUtils
import com.rensavio.obdario.commonlibrary.utils.AuthFromEncoder
import com.obdario.common.util.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtils
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.view.ItemBinder
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager
import com.rensavio.obdario.commonlibrary.view.express.ExpressView
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.api.data.LoveHistoryResult
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult
import com.rensavio.obdario.history.model.LoveHistoryCommentEntity
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.rensavio.obdario.history.presenter.LoveHistoryContract
import com.rensavio.obdario.history.presenter.LoveHistoryPresenter
import com.rensavio.obdario.history.ui.adapter.LoveHistoryDetailAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter

import kotlinx.android.synthetic.main.love_activity_love_history_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@EventSubscriber
@Route(path = "/love/LoveHistoryDetailActivity")
class LoveHistoryDetailActivity : BaseLoveHistoryActivity(), LoveHistoryContract.ViewDetail, EmojiFragment.OnEmojiItemClickedListener {
    /**
     * Looked up through ARouter in onCreate and used here only to register the keyboard show and
     * hide listener.
     */
    var iObdarioModuleSeivice: IObdarioModuleSeivice? = null
    var loveHistoryDetailAdapter: LoveHistoryDetailAdapter? = null
    var mPresenter: LoveHistoryContract.Presenter? = null

    /**
     * Holds the post id and the poster ids that the title bar click handlers read; when the
     * activity is opened with only an id, the user ids are filled in later by onSuccessInfo.
     */
    var loveHistoryBlog: LoveHistoryPosterEntity? = null
    /**
     * Stays null until onSuccessInfo runs, so sharing before that point sends an entity whose
     * fields are all null.
     */
    var shareBody: ShareBean? = null
    /**
     * Paging cursor for comments. It starts at 0 and grows by 15 after every non-empty page, so
     * the second request uses offset 15 and the third uses 30.
     */
    var offset = 0

    var textSend: TextView? = null
    var et_input_text: EditText? = null
    var mExpressCheckBox: CheckBox? = null
    var expressView: ExpressView? = null

    /**
     * Returns null until initComment has looked up the field.
     */
    override fun getEditextView(): EditText? {
        return et_input_text
    }

    /**
     * Zero means the keyboard is hidden. The checkbox listener reads it to decide whether the
     * emoji panel can open at once or must wait for onKeyboardHide.
     */
    private var keyBoardHeight = 0
    private var textWatcher: TextWatcher? = null
    private var textLength = 0
    /**
     * Blocks a second send while a request is in flight; both onSuccessCommentSend and getError
     * clear it.
     */
    private var isRequestingSendComment: Boolean = false

    /**
     * Never reset once set to true. When true, playAnimation runs the animation with a repeat
     * count of 1 instead of looping, and onAnimationRepeat cuts a running loop short.
     */
    private var stopAnim = false
    private fun canPlayAnimation() {
        // The preference defaults to "0", so the animation plays unless the stored value is
        // exactly "1"; in that case stopAnim is set and no animation is started.
        if ("1" != PreferenceHelper.getInstance().getString("common_key_love_story_share", "0")) {
            playAnimation("share4red.json")
        } else {
            stopAnim = true
        }
    }

    /**
     * Replaces the default back behaviour: it always opens the list screen and then finishes, even
     * when the list is already in the back stack.
     */
    override fun onBackPressed() {
        ARouter.getInstance().build("/love/LoveHistoryListActivity").navigation()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_love_history_detail)
        // The cast fails if the route does not resolve to an IObdarioModuleSeivice.
        iObdarioModuleSeivice = ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation() as IObdarioModuleSeivice
        // Must be assigned before initComment, because switchFunctionPanelFragment reads
        // mFragmentManager to add the emoji fragment.
        mFragmentManager = supportFragmentManager
        // 构造时通过 setPresenter 回传给当前页面
        LoveHistoryPresenter(this)

        // With a full model in the extras the title bar can be drawn at once. With only KEY_ID, a
        // bare entity carrying just the id is built, and the title waits for onSuccessInfo.
        loveHistoryBlog = intent.getSerializableExtra("KEY_MODEL") as LoveHistoryPosterEntity?
        if (loveHistoryBlog == null) {
            loveHistoryBlog = LoveHistoryPosterEntity()
            val historyId = intent.getStringExtra("KEY_ID")
            loveHistoryBlog!!.id = historyId
        } else {
            handleTitleView(loveHistoryBlog)
        }

        initTitleBar()
        initComment()

        // Pull-to-refresh is off; the layout is used only to load more comment pages from the
        // current offset, 15 at a time.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setOnLoadMoreListener {
            mPresenter?.loveHistoryCommentList(loveHistoryBlog?.id, offset, 15)
        }

        // The adapter shares the listData instance, so later changes to listData show up after a
        // notify call. listData is initialised with the object, so it exists before onCreate runs.
        loveHistoryDetailAdapter = LoveHistoryDetailAdapter(listData)
        val headView = View.inflate(this, R.layout.love_item_white_space, null)
        // The inflated blank view is added as a footer, below the last comment.
        loveHistoryDetailAdapter!!.addFooterView(headView)
        recyclerView.setAdapter(loveHistoryDetailAdapter)

        // Starts the load chain; the comment list is requested only after onSuccessInfo returns.
        mPresenter?.loveHistoryDetailInfo(loveHistoryBlog?.id)
        if (loveHistoryDetailAdapter != null) loveHistoryDetailAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.imageViewVideoCoverPlay || view.id == R.id.imageViewVideoCover) {
                // For a video cover tap, the first picture's large URL becomes the cover image.
                // Playback starts only if the entry has at least one picture and a non-empty
                // video_url.
                val listDataBean = adapter.data[position] as LoveHistoryDetailEntity
                if (CollectionUtils.isNotEmpty(listDataBean.entity?.pictures)) {
                    val bean = listDataBean.entity!!.pictures[0] as PhotoBean
                    val imageSource: String = bean.large
                    if (StringUtils.isNotEmpty(listDataBean.entity!!.video_url)) {
                        mPresenter?.goVideoPlay(listDataBean.entity!!.video_url!!, imageSource)
                    }
                }
            } else if (view.id == R.id.comments_head) {
                val listDataBean = adapter.data[position] as LoveHistoryDetailEntity
                // A null commentEntity passes a null userid to the profile route.
                ARouter.getInstance().build("/app/UserInfoDetailActivity").withString("userid", if (null == listDataBean.commentEntity) null else listDataBean.commentEntity!!.userid).withString("comefrom", "story").navigation()
            } else if (view.id == R.id.itemTvLoveStoryReward) {
                // The reward view carries its target as a TagUrlModel tag; a tag of another type
                // or an empty URL does nothing.
                if (view.tag is TagUrlModel) {
                    val mTagUrlModel = view.tag as TagUrlModel
                    if (StringUtils.isNotEmpty(mTagUrlModel.url)) {
                        mPresenter?.goTag(mTagUrlModel.url, this@LoveHistoryDetailActivity)
                    }
                }
            }
        }
        // A long press on a comment opens a one-entry menu. Picking that entry asks the presenter
        // to delete the comment by id, and the list changes only in onSuccessDelete. Returning
        // true consumes the long press for every child view, including those that show no menu.
        if (loveHistoryDetailAdapter != null) loveHistoryDetailAdapter!!.setOnItemChildLongClickListener(BaseQuickAdapter.OnItemChildLongClickListener { adapter, view, position ->
            if (view.id == R.id.comments_content || view.id == R.id.comments_ll) {
                val listDataBean = adapter.data[position] as LoveHistoryDetailEntity
                val dialogMenu = ArrayList<ListDialogBinder.ListDialogBean?>()
                dialogMenu.add(ListDialogBinder.ListDialogBean("删除"))
                val dialogs = CustomObdarioListDialogs(this@LoveHistoryDetailActivity)
                dialogs.setOnItemClickListener(ItemBinder.OnItemClickListener { itemView: View?, item: ListDialogBinder.ListDialogBean? ->
                    val itemId = StringUtils.getNotNullString(item?.name)
                    if ("删除" == itemId) {
                        mPresenter?.storyCommentDelete(listDataBean.commentEntity?.id)
                    }
                })
                dialogs.setDialogTitle("请选择")
                dialogs.setListData(dialogMenu)
                dialogs.show()
            }
            true
        })
        // Any touch on the list hides the keyboard and unchecks the emoji checkbox. Returning
        // false lets the list still scroll and handle clicks.
        recyclerView.setOnTouchListener { v: View?, event: MotionEvent? ->
            hideInputMethod(this@LoveHistoryDetailActivity, et_input_text)
            if (mExpressCheckBox != null) mExpressCheckBox!!.isChecked = false
            false
        }
        // onKeyboardHide opens the emoji panel only when the checkbox is still checked, which
        // completes the deferred open from the checkbox listener; otherwise the panel is hidden.
        iObdarioModuleSeivice?.setKeyboardChangeListener(this, object : OnModuleCallback {
            override fun onKeyboardHide(newVisibleHeight: Int) {
                keyBoardHeight = 0
                if (mExpressCheckBox != null && mExpressCheckBox!!.isChecked) {
                    showExpressPanel()
                } else {
                    expressView?.visibility = View.GONE
                }
            }

            override fun onKeyboardShow(height: Int) {
                keyBoardHeight = height
            }
        })
    }

    override fun onDestroy() {
        // Setting stopAnim first makes any pending onAnimationRepeat stop the loop instead of
        // restarting it.
        stopAnim = true
        if (mPresenter != null) mPresenter!!.releaseExpressHelper()
        super.onDestroy()
        // Removes the same TextWatcher instance that initComment registered.
        if (et_input_text != null) et_input_text!!.removeTextChangedListener(textWatcher)
        if (mPresenter != null) mPresenter!!.destroy()
    }

    private var animatorListenerAdapter: AnimatorListenerAdapter? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: MessageEvent<Any>?) {
        super.onMessageEvent(messageEvent)
        Logger.debug(TAG, "CODE==" + messageEvent?.code)
        // Only these two codes are handled here; every event first passes through the base class
        // handler.
        when (messageEvent?.code) {
            "EVENT_CODE_0054" -> {
                canPlayAnimation()
            }
            "EVENT_CODE_0055" -> {
                if (messageEvent?.data is Int) {
                    // The banner page is set to the event's Int plus one, so data 0 selects item
                    // 1. Data of any other type is ignored.
                    val index = messageEvent?.data as Int + 1
                    loveHistoryDetailAdapter?.getBanner()?.viewPager?.currentItem = index
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts banner autoplay on each resume; the safe calls make this a no-op while the
        // adapter has no banner.
        loveHistoryDetailAdapter?.getBanner()?.startAutoPlay()
    }

    private fun handleTitleView(bean: LoveHistoryPosterEntity?) {
        // Shows two avatars only when to_userid is non-empty and not "0". For example, "0" or an
        // empty string falls back to the single nickname and avatar view.
        if (StringUtils.isNotEmpty(bean?.to_userid) && "0" != bean?.to_userid) {
            titleBar.showDoubleAvatar(StringUtils.getNotNullString(bean?.avatar), StringUtils.getNotNullString(bean?.to_user_avatar))
        } else {
            titleBar.showSingleUser(StringUtils.getNotNullString(bean?.nickname), StringUtils.getNotNullString(bean?.avatar))
        }
    }

    private fun initTitleBar() {
        titleBar.findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.common_selector_share)
        titleBar.findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        // Sets the share icon's height to 50dp, with 59dp of left padding and 4dp of right
        // padding, so the clickable area reaches beyond the icon itself.
        val params = titleBar.findViewById<ImageView>(R.id.iv_right).layoutParams as ViewGroup.MarginLayoutParams
        params.height = DensityUtils.dp2px(this, 50)
        titleBar.findViewById<ImageView>(R.id.iv_right).layoutParams = params
        titleBar.findViewById<ImageView>(R.id.iv_right).setPadding(DensityUtils.dp2px(this, 59), 0, DensityUtils.dp2px(this, 4), 0)
        titleBar.findViewById<ImageView>(R.id.iv_right).setOnClickListener { doShare() }
        // The container forwards taps to sharing only while the Lottie view is visible;
        // playAnimation is what makes it visible.
        rl_right_lottie.setOnClickListener { if (iv_right_lottie.visibility == View.VISIBLE) doShare() }
        iv_right_lottie.setOnClickListener{ doShare() }
        titleBar.findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        titleBar.findViewById<LinearLayout>(R.id.ll_title).setOnClickListener { if (StringUtils.isNotEmpty(loveHistoryBlog?.userid)) ARouter.getInstance().build("/app/UserInfoDetailActivity").withString("userid", loveHistoryBlog?.userid).withString("comefrom", "story").navigation() }
        titleBar.findViewById<ImageView>(R.id.ivLoveStoryAvatar).setOnClickListener { if (StringUtils.isNotEmpty(loveHistoryBlog?.userid)) ARouter.getInstance().build("/app/UserInfoDetailActivity").withString("userid", loveHistoryBlog?.userid).withString("comefrom", "story").navigation() }
        titleBar.findViewById<ImageView>(R.id.ivLoveStoryAvatarTo).setOnClickListener { if (StringUtils.isNotEmpty(loveHistoryBlog?.to_userid)) ARouter.getInstance().build("/app/UserInfoDetailActivity").withString("userid", loveHistoryBlog?.to_userid).withString("comefrom", "story").navigation() }
        // Decides once per screen start whether the share animation plays; EVENT_CODE_0054 can
        // trigger it again later.
        canPlayAnimation()
    }

    private fun doShare() {
        // Copies the five share fields from shareBody into a new ShareEntity that goes to the
        // share route as a serializable extra.
        val bean = ShareEntity()
        bean.appid = shareBody?.appid
        bean.body = shareBody?.body
        bean.title = shareBody?.title
        bean.imgurl = shareBody?.imgurl
        bean.url = shareBody?.url
        ARouter.getInstance()
                .build("/app/BlogShareView")
                .withString("fromView", "story")
                .withSerializable("blogEntity", bean)
                .navigation()
    }

    private fun playAnimation(animName: String) {
        Logger.debug(TAG, "动画", "playAnimation :$animName")
        // Hides the static share icon and shows the 32dp Lottie view in its place.
        titleBar.findViewById<ImageView>(R.id.iv_right).visibility = View.INVISIBLE
        val lp = iv_right_lottie.layoutParams
        lp.width = DensityUtils.dp2px(this, 32)
        lp.height = DensityUtils.dp2px(this, 32)
        iv_right_lottie.layoutParams = lp
        iv_right_lottie.visibility = View.VISIBLE
        iv_right_lottie.setAnimation(animName)
        // A repeat count of -1 loops without end; 1 plays the animation twice.
        if (stopAnim) {
            iv_right_lottie.setRepeatCount(1)
        } else {
            iv_right_lottie.setRepeatCount(-1)
        }
        iv_right_lottie.resumeAnimation()
        // The listener is created once and reused. onAnimationEnd removes it, and every later call
        // adds it again before playing.
        if (animatorListenerAdapter == null) {
            animatorListenerAdapter = object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    Logger.debug(TAG, "动画", "onAnimationStart ")
                }

                override fun onAnimationRepeat(animation: Animator?) {
                    super.onAnimationRepeat(animation)
                    // If stopAnim turned true during a loop, the count drops to 1 and playback
                    // resumes from 0.8 of the animation, so it soon ends instead of looping
                    // forever.
                    if (stopAnim) {
                        iv_right_lottie.setRepeatCount(1)
                        iv_right_lottie.resumeAnimation()
                        iv_right_lottie.setProgress(0.8f)
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    iv_right_lottie.removeAnimatorListener(animatorListenerAdapter)
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    Logger.debug(TAG, "动画", "onAnimationCancel ")
                }
            }
        }
        iv_right_lottie.addAnimatorListener(animatorListenerAdapter)
        // Resets the playback range to the full animation before starting.
        iv_right_lottie.setMaxProgress(1f)
        iv_right_lottie.playAnimation()
    }

    override fun setPresenter(presenter: LoveHistoryContract.Presenter?) {
        this.mPresenter = presenter
    }

    private fun showExpressPanel() {
        expressView?.visibility = View.VISIBLE
        // Besides showing the panel, it broadcasts EVENT_CODE_0078 on the app event bus.
        EventBusManager.getInstance().sendEvent(MessageEvent<Any>("EVENT_CODE_0078"))
    }

    private fun initComment() {
        textSend = findViewById(R.id.textSend)

        et_input_text = findViewById(R.id.et_input_text)
        // Releasing a touch on the input box unchecks the emoji checkbox, and that listener then
        // brings the keyboard back. Returning false keeps the normal cursor and focus handling.
        et_input_text?.setOnTouchListener { view, motionEvent ->
            if (null != motionEvent && motionEvent.action == MotionEvent.ACTION_UP) {
                if (mExpressCheckBox != null && mExpressCheckBox!!.isChecked) {
                    mExpressCheckBox?.isChecked = false
                }
            }
            false
        }
        mExpressCheckBox = findViewById(R.id.expressCheckBox)
        expressView = findViewById(R.id.expressView)
        // The empty click listener keeps taps on the panel from passing through to the views
        // beneath it.
        expressView?.setOnClickListener { }
        mExpressCheckBox!!.isChecked = false
        mExpressCheckBox!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                hideInputMethod(this@LoveHistoryDetailActivity, et_input_text)
                // 键盘未弹出时直接显示表情面板，否则等键盘收起后再显示
                if (keyBoardHeight == 0) {
                    showExpressPanel()
                }
            } else {
                showInputMethod(this@LoveHistoryDetailActivity, et_input_text)
                expressView!!.visibility = View.GONE
            }
        }
        et_input_text!!.hint = "送出你的祝福"
        // Created only once, so onDestroy can remove this exact instance.
        if (textWatcher == null) {
            textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val content = s?.toString()?.trim()
                    // Input that is blank after trimming hides the send button.
                    if (StringUtils.isEmpty(content)) {
                        textSend!!.visibility = View.GONE
                        return
                    }
                    if (EmojiManager.getInstance().needParse(content)) {
                        val emoji = EmojiManager.getInstance().parse(content)
                        // Replacing the text with its parsed form runs this watcher again on the
                        // new text. The cursor is moved to the end, and the return skips the rest
                        // of this pass.
                        et_input_text!!.setText(emoji)
                        et_input_text!!.setSelection(emoji!!.length)
                        return
                    }
                    AppUtils.applyEmojiToText(et_input_text, 0f)
                    if (s != null && s.isNotEmpty()) {
                        val length = s.length
                        textSend!!.visibility = View.VISIBLE
                        if (length > 140) {
                            textLength = 140 - length
                        } else {
                            textLength = 0
                        }
                    } else {
                        textSend!!.visibility = View.GONE
                    }
                }
            }
        }
        et_input_text!!.addTextChangedListener(textWatcher)
        textSend!!.setOnClickListener {
            // The trimmed text is parsed by EmojiManager before it is sent. Empty input and a
            // second tap while a request is in flight are both ignored.
            val toSend = et_input_text!!.text.toString().trim()
            if (StringUtils.isEmpty(toSend)) {
                return@setOnClickListener
            }
            if (isRequestingSendComment) {
                return@setOnClickListener
            }
            isRequestingSendComment = true

            val content = EmojiManager.getInstance().parse(toSend)
            mPresenter?.loveHistoryCommentPublish(loveHistoryBlog?.id, content)
        }
        // Adds or re-attaches the emoji fragment inside the expressView container at startup; the
        // panel itself stays hidden until showExpressPanel runs.
        switchFunctionPanelFragment(EmojiFragment::class.java)
    }

    override fun onEmojiItemClicked(deleteKeyPressed: Boolean, emoji: RensaVioEmojiData?) {
        // The panel's delete key is handed to KeyboardUtils. Any other emoji is encoded and
        // inserted at the current cursor position instead of being appended.
        if (deleteKeyPressed) {
            KeyboardUtils.clearEditUpDate(et_input_text)
        } else {
            val editView = et_input_text
            if (editView != null) {
                val start = editView.selectionStart
                val editable = et_input_text?.text
                if (editable != null) {
                    editable.insert(start, AuthFromEncoder.encode(emoji?.formatContent))
                }
            }
        }
    }

    var listData = mutableListOf<LoveHistoryDetailEntity>()
    /**
     * An offset of 0 marks the first page, so a slogan entry of item type 3 is added after the
     * detail entry before any comments. Later pages only end the load-more state.
     */
    override fun onSuccessComment(result: List<LoveHistoryDetailEntity>, slogon: String?) {
        if (offset == 0) {
            var sloganInfo = LoveHistoryDetailEntity()
            sloganInfo.slogan = slogon
            sloganInfo.setItemTypes(3)
            listData.add(sloganInfo)
            smartRefreshLayout.finishRefresh()
        } else {
            smartRefreshLayout.finishLoadMore()
        }
        // An empty or null page turns load-more off. A non-empty page is appended and moves the
        // offset forward by a full 15, whatever its actual size.
        if (!CollectionUtils.isNotEmpty(result)) {
            smartRefreshLayout.setEnableLoadMore(false)
        } else {
            listData.addAll(result)
            smartRefreshLayout.setEnableLoadMore(true)
            offset += 15
        }

        loveHistoryDetailAdapter?.notifyDataSetChanged()
        loadingView.setVisibility(View.GONE)
    }

    override fun onSuccessInfo(detail: LoveHistoryDetailEntity) {
        shareBody = detail.shareBean
        // Fills in the poster ids that the title bar avatar and title clicks use; this matters
        // when the screen was opened with only KEY_ID.
        if (loveHistoryBlog != null) loveHistoryBlog!!.userid = detail.entity?.userid
        if (loveHistoryBlog != null) loveHistoryBlog!!.to_userid = detail.entity?.to_userid

        if (loveHistoryDetailAdapter != null) loveHistoryDetailAdapter!!.setPosterUserid(detail.entity?.userid)
        handleTitleView(detail.entity)
        // The detail is the first list entry, and the comment request below depends on it being
        // added first.
        listData.add(detail)

        mPresenter?.loveHistoryCommentList(if (loveHistoryBlog == null) null else loveHistoryBlog!!.id, offset, 15)
    }

    override fun onSuccessCommentSend(result: LoveHistoryResult?) {
        // Builds the new comment on the device instead of reloading: item type 2, the current
        // user's name, avatar and id, the server's comment_id, and the input box text, which is
        // read before the box is cleared below.
        val item = LoveHistoryDetailEntity()
        item.setItemTypes(2)
        val userInfoBean: LoveHistoryCommentEntity = LoveHistoryCommentEntity()
        val obdarioUserInfoBean = mPresenter?.getAppMsUserInfoBean()
        userInfoBean.id = result?.comment_id
        userInfoBean.nickname = obdarioUserInfoBean?.nickname
        userInfoBean.avatar = obdarioUserInfoBean?.avatar
        userInfoBean.content = et_input_text?.text.toString().trim()
        userInfoBean.userid = obdarioUserInfoBean?.userid
        userInfoBean.dateline = "刚刚"
        item.commentEntity = userInfoBean

        // Index 2 comes right after the detail entry (0) and the slogan entry (1), so the new
        // comment appears at the top of the comments.
        listData.add(2, item)
        loveHistoryDetailAdapter?.notifyItemInserted(2)

        et_input_text?.setText("")
        if (mExpressCheckBox != null) mExpressCheckBox!!.isChecked = false
        hideInputMethod(this, et_input_text)
        // Sends EVENT_CODE_0030 with the post id, then re-enables sending.
        EventBusManager.getInstance().sendEvent(MessageEvent<Any>("EVENT_CODE_0030", loveHistoryBlog?.id))
        isRequestingSendComment = false
    }

    override fun getError(errorItem: ErrorItem?) {
        // Any presenter error re-enables the send button's request guard before the shared error
        // handling runs.
        isRequestingSendComment = false
        handleErrorAction(errorItem)
    }

    override fun onSuccessDelete(result: StoryCommentDeleteResult?) {
        if (!ListUtils.isNotEmpty(result)) return
        if (!ListUtils.isNotEmpty(listData)) return
        if (StringUtils.isBlank(result?.comment_id)) return
        // Removes only the first entry whose comment id matches. The loop stops right after the
        // removal, so the list is not changed again while being iterated.
        for (item in listData) {
            if (result?.comment_id.equals(item.commentEntity?.id)) {
                listData.remove(item)
                break
            }
        }
        loveHistoryDetailAdapter?.notifyDataSetChanged()
        ToastUtils.show(result?.content)
    }

    private var mCurrentFunctionPanelFragment: Fragment? = null
    private var mFragmentManager: FragmentManager? = null
    /**
     * Detaches the current panel fragment, then re-attaches the fragment found by its class-name
     * tag, or creates it and adds it to expressView. executePendingTransactions applies the change
     * at once, so mCurrentFunctionPanelFragment matches what is on screen.
     */
    private fun switchFunctionPanelFragment(clazz: Class<out Fragment>) {
        val manager = mFragmentManager
        var functionPanelFragment: Fragment?
        var transaction = manager?.beginTransaction()
        if (mCurrentFunctionPanelFragment != null && transaction != null) {
            transaction.detach(mCurrentFunctionPanelFragment!!)
        }
        functionPanelFragment = mFragmentManager?.findFragmentByTag(clazz.name)
        if (functionPanelFragment == null) {
            functionPanelFragment = Fragment.instantiate(this, clazz.name)
            transaction?.add(R.id.expressView, functionPanelFragment, clazz.name)
        } else {
            transaction?.attach(functionPanelFragment)
        }
        // The emoji fragment's arguments are set to a bundle with KEY_OPEN_EXPRESS set to false,
        // every time this method selects it.
        if (EmojiFragment::class.java == clazz) {
            val args = Bundle()
            args.putBoolean("KEY_OPEN_EXPRESS", false)
            functionPanelFragment.arguments = args
        }
        transaction?.commitAllowingStateLoss()
        mFragmentManager?.executePendingTransactions()
        mCurrentFunctionPanelFragment = functionPanelFragment
    }
}
