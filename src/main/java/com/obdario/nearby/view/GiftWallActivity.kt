/*
 * Shows a user's received gifts as a four-column grid under a full-width header item, with a
 * full-width spacer item at the end. A header area above the grid loops an animation of
 * gift-sender avatars. Any cached JSON for the user is drawn first. A presenter request then
 * refreshes the list, and its result is written back to the cache (success) or the cache is
 * emptied (failure). handleGiftBean rebuilds the adapter list and starts the animation once. The
 * animation is a chain of animator callbacks: scaleView, transView, moveView, alphaView and back
 * to startAnimation. Each callback checks isFinish or isFinishing before scheduling the next step.
 */
package com.obdario.nearby.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.rensavio.android.data.db.cache.UserServerDataCache
import com.obdario.common.util.StringUtils2
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.obdario.commonlibrary.bean.SpaceBean
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder
import com.rensavio.obdario.commonlibrary.event.EventBusManager
import com.rensavio.obdario.commonlibrary.event.EventMessage
import com.obdario.common.util.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils
import com.rensavio.obdario.commonlibrary.view.ItemBinder
import com.obdario.R
import com.obdario.nearby.presenter.GiftWallContract
import com.obdario.nearby.presenter.GiftWallPresenter
import com.obdario.chat.activity.GiftDetailActivity
import com.obdario.chat.entity.Gift
import com.obdario.chat.entity.MyGiftBean
import com.obdario.common.util.ScreenUtils
import com.obdario.control.init.ApplicationBase
import com.obdario.userdata.cache.UserInfoCache
import com.obdario.nearby.adapter.binder.GiftBinder
import com.obdario.nearby.adapter.binder.GiftTopBinder
import com.obdario.nearby.entity.GiftTopBean
import com.obdario.nearby.entity.GiftUserBean
import com.obdario.nearby.entity.MyGift
import com.obdario.user.model.UserInfo

import java.util.Random

import kotlinx.android.synthetic.main.activity_gift_wall.*

import me.drakeet.multitype.MultiTypeAdapter

class GiftWallActivity : com.obdario.view.BaseActivity(), GiftWallContract.ViewGiftWall {

    /**
     * Sender ranking whose avatars are cycled by the animation; it is cleared and refilled on
     * every handleGiftBean, and while it is empty startImage returns, which ends the chain.
     */
    private var userHeadData = ArrayList<GiftUserBean>()
    /**
     * Flipped on every startAnimation call, so successive avatars alternate between the right and
     * left image views.
     */
    private var isLeft = false
    var mPresenter: GiftWallContract.Presenter? = null
    var userid: String? = ""
    var offset: String? = "0"
    var limit: String? = "20"

    var multiTypeAdapter: MultiTypeAdapter? = null
    var userInfo: UserInfo? = null
    /**
     * One shared 10dp transparent spacer, always appended as the last item of datas.
     */
    var spaceBean = SpaceBean(ScreenUtils.dp2px(ApplicationBase.instance, 10f), R.color.common_transparent)
    val biz = UserInfoCache()
    val gsonParse = GsonParse()
    /**
     * Backing list shared by the adapter and the span lookup; after handleGiftBean its order is
     * one GiftTopBean, the gifts, then spaceBean, so it is never empty after the first render.
     */
    val datas = arrayListOf<Any?>()
    private val random = Random()
    /**
     * Set in onDestroy; every animator end callback checks it so no further step is scheduled
     * after the screen is gone.
     */
    private var isFinish = false
    /**
     * Only ever incremented; reads use currPosition % userHeadData.size, so it wraps over the
     * ranking however often the list is replaced.
     */
    private var currPosition = 0
    /**
     * handleGiftBean can run twice (cached data, then network data); this keeps the animation
     * chain from being started a second time.
     */
    private var animationStarted = false

    // View高度
    private var viewHeight = 0
    private var right = 0
    private var left = 0// leftImageView左边位置
    private var moveLeft = 0// 礼物数量与昵称的水平间距

    /**
     * Left edges of the nickname and of the gift-count row, filled by post callbacks in
     * initAnimationView and used only to derive moveLeft.
     */
    private var nicknameLeft = 0
    private var llGiftNumLeft = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_wall)


        //设置View可以延伸到状态栏
        setRootViewFitsSystemWindows(false)
        StatusBarUtils.transparentStatusBar(this)
        StatusBarUtils.setBarHeight(view_status_bar)

        // mPresenter is assigned only in setPresenter; if it is still null when initData runs,
        // requestGifts does nothing.
        GiftWallPresenter(this)
        // A missing extra becomes "", which toUserInfo-style checks and cache keys then treat as
        // an empty id.
        userid = intent.getStringExtra("KEY_USERID") ?: ""
        initTitle()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set before the presenter is destroyed so pending animator callbacks stop at their next
        // check.
        isFinish = true
        mPresenter?.destroy()
    }

    /**
     * title
     */
    private fun initTitle() {
        commonTitleView.rel_commontitleView.setBackgroundColor(0)
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setImageResource(R.drawable.common_selector_return_icon_white)
        commonTitleView.iv_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The event is sent before finish() so it is out before the activity begins
                // closing.
                EventBusManager.getInstance().sendEvent(EventMessage("me_EVENT_CODE_010", null))
                finish()
            }
        })

        // 移除 ll_title 的 toRightOf 属性
        val layoutParams = commonTitleView.ll_title.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 0) // 0 表示移除该规则
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        commonTitleView.ll_title.layoutParams = layoutParams

        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.tv_title.text = "礼物墙"
        commonTitleView.tv_title.setTextColor(resources.getColor(R.color.white))

    }

    override fun setPresenter(presenter: GiftWallContract.Presenter?) {
        this.mPresenter = presenter
    }

    private fun initView() {
        multiTypeAdapter = MultiTypeAdapter(datas)

        val giftBinder = GiftBinder()
        giftBinder.setOnItemClickListener(object : ItemBinder.OnItemClickListener<MyGift> {
            // Opens the gift detail for the tapped gift with type 4, this wall's user as receiver
            // and a total of 1.
            override fun OnItemClick(view: View?, item: MyGift?) {
                val intent = Intent(this@GiftWallActivity, GiftDetailActivity::class.java)
                intent.putExtra("type", 4)
                intent.putExtra("receiver_id", userid)
                val gift = Gift.getGift(item)
                intent.putExtra("gift", gift)
                intent.putExtra("gift_total", 1)
                startActivity(intent)
            }
        })
        multiTypeAdapter?.apply {
            register(MyGift::class.java, giftBinder)
            register(GiftTopBean::class.java, GiftTopBinder())
            register(SpaceBean::class.java, CommonSpaceBinder())
        }
        // 设置 SpanSizeLookup
        val layoutManager = GridLayoutManager(this, 4)
        // Header and spacer fill all 4 columns; each gift takes one. With 6 gifts the rows are
        // header, 4 gifts, 2 gifts, spacer.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = datas[position]
                if (item is GiftTopBean) {
                    return 4
                }
                if (item is SpaceBean) {
                    return 4
                }
                return 1
            }
        })

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = multiTypeAdapter

    }

    /**
     * Blank ids are ignored, which covers avatars whose tag came from a sender with no id.
     */
    private fun toUserInfo(userIdFrom: String?) {
        if (StringUtils2.isEmpty(userIdFrom)) {
            return
        }
        val intent = Intent(this, UserInfoDetailActivity::class.java)
        intent.putExtra("userid", userIdFrom)
        intent.putExtra("comefrom", "gift_wall")
        startActivity(intent)
    }


    /**
     * Runs on every handleGiftBean call; it re-posts the measurements and replaces the click
     * listeners, so repeated calls leave the same result.
     */
    private fun initAnimationView() {
        var view = view_header_bg
        view.post {
            viewHeight = view_header_bg.height
        }

        leftImageView.post { left = leftImageView.left }
        // Both posts recompute moveLeft because either may run last. For example, nickname left
        // 120 and count left 200 give moveLeft 80; if the count is not to the right of the
        // nickname, it is 0.
        tv_nickname.post {
            nicknameLeft = tv_nickname.left
            moveLeft = if (llGiftNumLeft > nicknameLeft) llGiftNumLeft - nicknameLeft else 0
        }
        ll_gift_num.post {
            llGiftNumLeft = ll_gift_num.left
            moveLeft = if (llGiftNumLeft > nicknameLeft) llGiftNumLeft - nicknameLeft else 0
        }

        // The tag is the sender id set by startImage; it is null until an avatar has been shown on
        // that view.
        leftImageView.setOnClickListener { v ->
            if (v.tag != null)
                toUserInfo(v.tag as String)
        }
        rightImageView.setOnClickListener { v ->
            if (v.tag != null)
                toUserInfo(v.tag as String)
        }
    }


    private fun initData() {
        // Name and avatar come only from the local user cache; if there is no entry, they stay
        // unset.
        userInfo = biz.getUserInfo(StringUtils2.nullToEmpty(userid))
        userInfo?.let {
            ImageLoader2.getInstance().displayImage(this, StringUtils2.nullToEmpty(it.getAvatar()), iv_avatar)
            tv_nickname.text = StringUtils2.nullToEmpty(it.getNickname())
        }

        // 先显示缓存的礼物数据
        val cacheData = UserServerDataCache.getInstance().getData(StringUtils2.nullToEmpty(userid), "giftwall_giftlist");
        if (!StringUtils2.isBlank(cacheData)) {
            var bean = gsonParse.fromJson(cacheData, MyGiftBean::class.java)
            handleGiftBean(bean)
        }
        // The request always follows, even when cached data was just shown.
        requestGifts()
    }

    private fun requestGifts() {
        mPresenter?.getGifts(userid, offset, limit, "detail")
    }


    /**
     * After the next layout, shrinks the card to its content when the content is shorter than the
     * space left below the header. That space is the screen height minus the header and 116dp of
     * fixed margins. For example, screen 2000px, header 600px and density 3 give 2000 - (600 +
     * 348) = 1052; content 800 sets the card height to 800. A content height of 0, or one of 1052
     * or more, leaves the layout params as they are.
     */
    private fun setRecyclerViewHeight() {
        // 监听RecyclerView的布局
        recyclerView.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 移除监听器以避免重复调用
                recyclerView.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                // 获取RecyclerView的内容高度
                val contentHeight = recyclerView.computeVerticalScrollRange()

                val availableHeight = com.obdario.control.init.ApplicationBase.screenHeight - (view_header_bg.height + ScreenUtils.dp2px(com.obdario.control.init.ApplicationBase.instance, 40f) + ScreenUtils.dp2px(com.obdario.control.init.ApplicationBase.instance, 50f)
                        + ScreenUtils.dp2px(com.obdario.control.init.ApplicationBase.instance, 10f) + ScreenUtils.dp2px(com.obdario.control.init.ApplicationBase.instance, 16f))
                // 判断内容高度是否小于可用高度
                if (contentHeight < availableHeight && contentHeight > 0) {
                    val cardView = findViewById<FrameLayout>(R.id.cardView_giftWall)
                    val layoutParams = cardView.layoutParams
                    layoutParams.height = contentHeight
                    cardView.setLayoutParams(layoutParams)
                }
            }
        })
    }

    /**
     * Rebuilds the whole list from body; a null body still yields the header and spacer, and a
     * blank count hides the count row.
     */
    private fun handleGiftBean(body: MyGiftBean?) {
        if (!StringUtils2.isBlank(body?.count)) {
            ll_gift_num.visibility = View.VISIBLE
            tv_giftNum.text = StringUtils2.nullToEmpty(body?.count)
        } else {
            ll_gift_num.visibility = View.GONE
        }

        initAnimationView()

        datas.clear()
        datas.add(GiftTopBean())
        if (body != null) {
            body.data?.let {
                datas.addAll(it)
            }
        }

        userHeadData.clear()
        if (body != null) {
            body.send_gift_ranking?.let {
                userHeadData.addAll(it)
                // Only the first non-null ranking starts the chain; later calls just swap
                // userHeadData, which the running chain picks up.
                if (!animationStarted) {
                    animationStarted = true
                    startAnimation()
                }
            }
        }

        datas.add(spaceBean)

        multiTypeAdapter?.notifyDataSetChanged()
        // Runs after notifyDataSetChanged so the measurement sees the new items.
        setRecyclerViewHeight()
    }

    override fun onSuccessGifts(body: MyGiftBean?) {
        // A non-zero errno is rendered only when nothing has been shown yet, so an error reply
        // leaves the cached list on screen.
        if (body == null || 0 == body.errno || datas.isEmpty()) {
            handleGiftBean(body)
        }

        // Successful bodies are cached as JSON; any other outcome stores "", which clears the
        // cached list for next time.
        val cacheData = if (body != null && 0 == body.errno)
            gsonParse.toJson(body)
        else
            ""
        UserServerDataCache.getInstance().saveData(StringUtils2.nullToEmpty(userid), "giftwall_giftlist", StringUtils2.nullToEmpty(cacheData));
    }

    override fun getError(error: ErrorItem?) {
        // 非404时清空缓存
        if (error == null || error.getErrorCode() != 404) {
            UserServerDataCache.getInstance().saveData(StringUtils2.nullToEmpty(userid), "giftwall_giftlist", "");
        }
    }

    /**
     * The right avatar is shifted right and the left one mirrored left by a random amount in
     * [moveLeft, moveLeft + 0.6 * left). For example, left 100 and moveLeft 20 give 20 to 80px.
     */
    private fun startAnimation() {
        if (isLeft) {
            rightImageView.translationX = random.nextFloat() * (left * 0.6).toFloat() + moveLeft
            rightImageView.translationY = 0f

            startImage(rightImageView);
        } else {
            leftImageView.translationX = -(random.nextFloat() * (left * 0.6).toFloat() + moveLeft)
            leftImageView.translationY = 0f

            startImage(leftImageView);
        }

        isLeft = !isLeft
    }

    /**
     * Loads the next sender avatar and sets the sender id as the tag. It sizes the view to a
     * random 47–58dp square, sets alpha to 0.7 and a random start Y of 0–49px, then starts the
     * grow step.
     */
    private fun startImage(view: ImageView) {
        if (isFinishing || isFinish) {
            return
        }
        if (userHeadData.size == 0) {
            return
        }
        ImageLoader2.getInstance().displayImageWithPlaceholder(this, userHeadData[currPosition % userHeadData.size].getAvatar(), view, -1);
        view.tag = userHeadData[currPosition % userHeadData.size].userid_from
        currPosition += 1
        view.visibility = View.VISIBLE

        val layoutParams = view.layoutParams
        // At density 3 this is 141px plus up to 33px, so a side of 141 to 173px.
        val newWidth = (DensityUtils.dp2px(this, 47) + DensityUtils.dp2px(this, 11) * random.nextFloat()).toInt()
        layoutParams.width = newWidth
        layoutParams.height = newWidth
        view.alpha = 0.7f

        val translationYValue = (random.nextFloat() * 50).toInt()
        view.translationY = translationYValue.toFloat()
        scaleView(view, translationYValue)

    }

    /**
     * 放大动画
     */
    private fun scaleView(view: View, translationYValue: Int) {
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        val scaleAnimator =
                ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).apply {
                    duration = 1500 // 动画时长
                }
        // 监听动画执行的方式
        scaleAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                if (isFinishing || isFinish) {
                    return
                }
                transView(view, 500, "tran", translationYValue, viewHeight - view.height)
            }
        })
        // 启动动画
        scaleAnimator.start()

    }

    /**
     * 延时动画，结束后按 type 执行位移或透明动画
     */
    fun transView(view: View, time: Long, type: String, minHeight: Int, maxHeight: Int) {
        val valueAnimator = ValueAnimator.ofFloat()
        valueAnimator.setFloatValues(0f, 0f)
        valueAnimator.duration = time // 动画时长
        // 监听动画执行的方式
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                if (isFinishing || isFinish) {
                    return
                }
                if ("tran" == type) {
                    moveView(view, 4000, minHeight, maxHeight)
                    transView(view, 2500, "alpha", 0, 0)
                } else if ("alpha" == type) {
                    alphaView(view, 1500)
                    startAnimation()
                }
            }
        })
        // 启动动画
        valueAnimator.start()
    }

    /**
     * 位移动画
     * fromImageY 开始位置Y 轴
     * toImageY  结束位置Y 轴
     */
    fun moveView(view: View, time: Long, fromImageY: Int, toImageY: Int) {
        val valueAnimator = ValueAnimator.ofFloat()
        valueAnimator.setFloatValues(fromImageY.toFloat(), toImageY.toFloat())
        valueAnimator.duration = time // 动画时长
        // 监听动画执行时，获取当前位移值
        valueAnimator.addUpdateListener(MoveUpdateListener(view))
        // 监听动画执行的方式
        valueAnimator.addListener(MoveEndListener(view))
        // 启动动画
        valueAnimator.start()
    }


    /**
     * Writes each animated value straight into translationY, so the view's layout position is
     * unchanged.
     */
    inner class MoveUpdateListener(private var view: View) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value1 = animation.animatedValue as Float
            view.translationY = value1
        }
    }

    /**
     * Hides the avatar at the end of its move; startImage makes it visible again when the view is
     * reused.
     */
    inner class MoveEndListener(private var imageView: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
            if (isFinishing || isFinish) {
                return
            }
            imageView.visibility = View.GONE
        }
    }

    /**
     * 透明动画
     */
    fun alphaView(view: View, time: Long) {
        val valueAnimator = ValueAnimator.ofFloat()
        valueAnimator.setFloatValues(0.7f, 0.0f)
        valueAnimator.duration = time // 动画时长

        // 监听动画执行时，获取当前透明度
        valueAnimator.addUpdateListener(AlphaUpdateListener(view))
        // 启动动画
        valueAnimator.start()
    }

    inner class AlphaUpdateListener(private var view: View) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value1 = animation.animatedValue as Float
            view.alpha = value1
        }
    }
}
