/*
 * Shows one of two paged lists of users, picked by the "KEY_TYPE" argument, in a pull-to-refresh
 * RecyclerView, and lets the user send an entry a gift plus a text message. onCreate sets the type
 * and builds the presenter; onCreateView inflates once and runs initData, initView and loadData in
 * that order; the presenter answers through onSuccessLoadData or getError. Rows are added to
 * mData, which the adapter was built with, and offset tracks paging between refresh and load-more.
 * The adapter's 0x66 action runs showAccostTips, then sendMsg, which starts SendGiftIntentService
 * and an AccostUploadTask.
 */
package com.obdario.me.view.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rensavio.android.data.util.CollectionUtils
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.im.R
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.rensavio.obdario.commonlibrary.constants.MSConfig
import com.rensavio.obdario.commonlibrary.event.EventMessage
import com.rensavio.obdario.commonlibrary.event.EventSubscriber
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdario.chat.asynctask.SendGiftIntentService
import com.obdario.chat.entity.Gift
import com.obdario.common.asynctask.AccostUploadTask
import com.obdario.common.entity.AccostResult
import com.obdario.common.bus.EventBus2
import com.obdario.common.interfaces.ActionCallback
import com.obdario.common.model.bean.EventMsg
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.StringUtils2
import com.obdario.control.init.ApplicationBase
import com.obdario.control.init.AppConfig
import com.obdario.data.cache.UserCacheHelper
import com.obdario.live.entity.AccostInfo
import com.obdario.live.view.ChatTipsFragmentDialog
import com.obdario.me.model.bean.HeartListDataBean
import com.obdario.me.presenter.HeartListContract
import com.obdario.me.presenter.HeartListPresenter
import com.obdario.me.view.adapter.HeartListDataAdapter
import com.obdario.nearby.view.UserInfoDetailActivity
import com.obdario.user.model.UserInfo
import com.obdario.view.activity.MainTabActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.weihua.tools.SharePreferenceHelp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@EventSubscriber
class HeartListFragment : BaseCommonFragment(), HeartListContract.ViewHeartListFragment {
    private var presenter: HeartListContract.Presenter? = null
    private var adapter: HeartListDataAdapter? = null
    /**
     * Created in initData before the adapter is built from it; onSuccessLoadData fills it in place
     * and then calls notifyDataSetChanged.
     */
    private var mData: MutableList<HeartListDataBean.DataBean>? = null
    private var smartRefreshLayout: SmartRefreshLayout? = null
    private var emptyView: View? = null
    /**
     * Paging cursor: reset to 0 by pull-to-refresh and advanced by 20 after each non-empty remote
     * page, e.g. 0, then 20, then 40 on successive load-mores.
     */
    private var offset = 0
    /**
     * Set in onCreate from the arguments; setupEmptyView and the adapter read it, so it must be
     * set before onCreateView runs.
     */
    private var type = TYPE_MY_LIKE


    private fun initData() {
        mData = ArrayList()
    }

    private fun initView() {
        adapter =
            HeartListDataAdapter(mData, type)
        adapter?.setActionCallback(object : ActionCallback {
            override fun onAction(code: Int, data: Any) {
            }

            override fun onActionWithExtra(code: Int, first: Any, second: Any, extra: Any?) {
                // Only this code with a DataBean and AccostInfo pair starts the gift flow; any
                // other callback is ignored.
                if (code == 0x66 && first is HeartListDataBean.DataBean && second is AccostInfo) {
                    showAccostTips(first, second)
                }
            }

        })
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val dataBean = adapter.getItem(position)
            if (dataBean is HeartListDataBean.DataBean) {
                // Both branches open the same detail screen; only a row that is not the current
                // user also passes its formatted avatar.
                if (dataBean.userid == ApplicationBase.getUserInfo().userid) {
                    val intent = Intent(activity, UserInfoDetailActivity::class.java)
                    intent.putExtra("comefrom", LIKE_LIST_SOURCE)
                    intent.putExtra("distance", "")
                    intent.putExtra("userid", dataBean.userid)
                    startActivity(intent)
                } else {
                    val intent = Intent(activity, UserInfoDetailActivity::class.java)
                    intent.putExtra("comefrom", LIKE_LIST_SOURCE)
                    intent.putExtra("distance", "")
                    intent.putExtra("userid", dataBean.userid)
                    intent.putExtra(
                        "KEY_USERINFODETAIL_AVATAR", StringUtils2.formatAvatarUrl(
                            dataBean.avatar
                        )
                    )
                    startActivity(intent)
                }
            }

        }
        val recyclerView =
            mRootView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        setupEmptyView()
        smartRefreshLayout =
            mRootView.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        // Refresh and load-more send the same request and differ only in the offset; offset 0
        // makes onSuccessLoadData clear the old rows.
        smartRefreshLayout?.setOnRefreshListener {
            offset = 0
            presenter?.requestHeartList(type, offset, false)
        }
        smartRefreshLayout?.setOnLoadMoreListener {
            presenter?.requestHeartList(type, offset, false)
        }
    }

    private fun loadData() {
        presenter?.requestHeartList(type, offset, true)
    }

    @Suppress("SpellCheckingInspection")
    private fun setupEmptyView() {
        // The adapter shows this view when its list is empty, so it covers both a first load with
        // no rows and a refresh that returns none.
        emptyView = View.inflate(mContext, com.obdario.R.layout.layout_empty_heart_list, null)
        var tips: ImageView? = emptyView?.findViewById(com.obdario.R.id.iv_tips)
        var tv_tips: TextView? = emptyView?.findViewById(R.id.tv_tips)

        // Any type other than TYPE_LIKE_ME, including an unknown argument value, gets the second
        // text and images.
        if (type == TYPE_LIKE_ME) {
            val tipsText = SpannableStringBuilder(LIKE_ME_EMPTY_TEXT)
            tipsText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    tipsClick()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.color = Color.parseColor("#877bfd")
                }

            }, LIKE_ME_EMPTY_TEXT.indexOf(HIGHLIGHT_TEXT), LIKE_ME_EMPTY_TEXT.indexOf(HIGHLIGHT_TEXT) + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_tips?.text = tipsText
            var userInfo = ApplicationBase.userInfo
            // A gender of "1" picks one drawable; every other value, null included, picks the
            // other.
            if ("1" == userInfo.gender) {
                tips?.setImageResource(com.obdario.R.drawable.img_loveme_gg)
            } else {
                tips?.setImageResource(com.obdario.R.drawable.img_loveme_mm)
            }
        } else {
            val tipsText = SpannableStringBuilder(MY_LIKE_EMPTY_TEXT)
            tipsText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    tipsClick()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.color = Color.parseColor("#877bfd")
                }

            }, MY_LIKE_EMPTY_TEXT.indexOf(HIGHLIGHT_TEXT), MY_LIKE_EMPTY_TEXT.indexOf(HIGHLIGHT_TEXT) + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_tips?.text = tipsText
            var userInfo = ApplicationBase.userInfo
            if ("1" == userInfo.gender) {
                tips?.setImageResource(com.obdario.R.drawable.img_ilove_gg)
            } else {
                tips?.setImageResource(com.obdario.R.drawable.img_ilove_mm)
            }
        }
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan and
        // tipsClick would never run.
        tv_tips?.movementMethod = LinkMovementMethod.getInstance()
        adapter?.emptyView = emptyView
    }

    private fun tipsClick() {
        // The event is posted before the activity starts, keyed by MainTabActivity's class name.
        EventBus2.getInstance().sendEvent(MainTabActivity::class.java.name, EventMsg(1000, null))
        startActivity(Intent(activity, MainTabActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getString("KEY_TYPE") ?: TYPE_MY_LIKE
        // The created object is not kept here; the field is filled only through setPresenter, and
        // each request uses presenter?. so nothing is sent while it is null.
        HeartListPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view is built once and reused, so the data, adapter and first load are not
        // repeated when the view is recreated.
        if (mRootView == null) {
            mRootView = inflater.inflate(
                com.obdario.R.layout.fragment_heart_list,
                container, false
            )
            initData()
            initView()
            loadData()
        } else {
            (mRootView.parent as? ViewGroup)?.removeView(mRootView)
        }
        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling the field afterwards makes any later refresh or load-more call a no-op.
        presenter?.destroy()
        presenter = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: EventMessage<Any>?) {
        super.onMessageEvent(messageEvent)
        when (messageEvent?.getEventCode()) {
            "me_EVENT_CODE_007" -> adapter?.notifyDataSetChanged()
        }
    }

    override fun setPresenter(presenter: HeartListContract.Presenter?) {
        this.presenter = presenter
    }

    override fun getError(error: ErrorItem?) {
        handleErrorAction(error)
        // Both are finished because the failed request may have come from either a refresh or a
        // load-more.
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore()
    }

    override fun onSuccessLoadData(list: List<HeartListDataBean.DataBean>?, IsLoadLocal: Boolean) {

        // A cursor of 0 means a refresh or first load, so the new page replaces the old rows.
        if (offset == 0) {
            mData?.clear()
        }
        // The cache is keyed by the logged-in user's stored id; users already in it are left as
        // they are.
        val userInfoCache = UserCacheHelper.getCache(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"))
        if (null != list) {
            for (bean in list ) {
                mData?.add(bean)
                if (!userInfoCache.contains(bean.userid)) {
                    val userInfo = UserInfo()
                    userInfo.userid = bean.userid
                    userInfo.nickname = bean.nickname
                    userInfo.avatar = bean.avatar
                    userInfo.age = bean.age
                    userInfo.gender = bean.gender
                    userInfo.username = bean.username
                    userInfo.nobility_level = bean.nobility_level
                    userInfo.truenameverify = bean.truenameverify
                    userInfo.avatar_verify = bean.avatar_verify
                    userInfoCache.save(userInfo)
                }
            }
        }
        // A non-empty page keeps load-more on; a null or empty page turns it off and marks no more
        // data, e.g. a third page with no rows stops further load-mores.
        if (CollectionUtils.isNotEmpty(list)) {
             // A local result does not move the cursor, so the next remote request still asks for
             // the same offset.
             if(!IsLoadLocal){offset +=20}
            smartRefreshLayout?.setEnableLoadMore(true)
            smartRefreshLayout?.setNoMoreData(false)
        } else {
            smartRefreshLayout?.setEnableLoadMore(false)
            smartRefreshLayout?.setNoMoreData(true)
        }
        adapter?.notifyDataSetChanged()
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore()
    }

    private fun showAccostTips(info: HeartListDataBean.DataBean, accostInfo: AccostInfo) {
        val config = MSConfig.getInstance()
        // The flag is stored per user id, so each account sees the dialog until it confirms once.
        val popedAccostTips = AppConfig.getBoolean("popedAccostTips" + config.getUserId(), false)
        if (!popedAccostTips) {
            val chatTipsFragmentDialog = ChatTipsFragmentDialog()
            chatTipsFragmentDialog.setTipsImage(if ("1" == info.gender) com.obdario.R.drawable.video_prompt_man else com.obdario.R.drawable.video_prompt_woman)
            val dialog = accostInfo.dialog
            chatTipsFragmentDialog.setContent(dialog.content)
            chatTipsFragmentDialog.setListener(object : ChatTipsFragmentDialog.OnTipsClickListener {
                override fun onConfirm(data: String) {
                    chatTipsFragmentDialog.dismiss()
                    val config = MSConfig.getInstance()
                    // The flag is set only on confirm; cancel leaves it false, so the dialog
                    // appears again on the next attempt.
                    AppConfig.putBoolean("popedAccostTips" + config.getUserId(), true)
                    sendMsg(accostInfo, info)
                }

                override fun cancel() {
                }
            })
            activity?.supportFragmentManager?.beginTransaction()?.let {
                chatTipsFragmentDialog.show(it, "ChatTipsFragmentDialog")
            }
        } else {
            sendMsg(accostInfo, info)
        }
    }

    fun sendMsg(accostInfo: AccostInfo, info: HeartListDataBean.DataBean) {
        val gift_info = accostInfo.gift_info
        val giftID = gift_info.id
        val msg_info = accostInfo.msg_info
        val msgID = msg_info.id
        val coin = AppConfig.getString(
            "goldcoin",
            "0"
        )
        val gift_price_int = StringUtils2.parseInt(gift_info.price)
        val gift_number_int = 1
        // With coin "30" and a price of "50", 30 < 50 * 1 sends the user to the charge dialog and
        // returns without sending anything.
        if (StringUtils2.parseInt(coin) < gift_price_int * gift_number_int) {
            CommonUtils.showChargeDialog(activity, "")
            adapter?.notifyDataSetChanged()
            return
        }

        //发送消息
        val content = msg_info.content
        val messageTips = accostInfo.message_tips

        sendContainTextGiftMessage(content, gift_info, info, messageTips)

        val userInfo = ApplicationBase.getUserInfo()
        // The upload is skipped when the target is the current user, while the message itself is
        // still sent.
        if (userInfo.userid != info.userid) {
            uploadAccost(info, giftID, msgID)
        }
    }


    fun sendContainTextGiftMessage(body: String, gift: Gift, info: HeartListDataBean.DataBean, messageTips: UserInfo.MessageTips) {
        // Nothing is started when the fragment has no activity.
        activity?.apply {
            val intent = Intent(this, SendGiftIntentService::class.java)
                .putExtra("gift", gift)
                .putExtra("userId", info.userid)
                .putExtra("mBlog_id", 0)
                .putExtra("accostText", body)
                .putExtra("accostMessageTips", messageTips)
                .putExtra("gift_number", "1")
            this.startService(intent)
        }
    }

    private fun uploadAccost(bean: HeartListDataBean.DataBean, giftID: String, msgID: String) {
        // "likelist" has the same value as LIKE_LIST_SOURCE, the source given to the detail
        // screen.
        AccostUploadTask(
            bean.userid,
            giftID,
            msgID,
            "likelist",
            AccostCallback()
        ).executeTask()
    }

    /**
     * Every callback is empty, so the upload result and any failure are ignored.
     */
    class AccostCallback : AsyncCallback<AccostResult> {
        override fun dobeforeAscTask() {

        }

        override fun onSuccess(result: AccostResult?) {

        }

        override fun onFailure(errorItem: ErrorItem?) {
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Values compared with the "KEY_TYPE" argument; TYPE_MY_LIKE is also the default when that
         * argument is absent.
         */
        const val TYPE_MY_LIKE = "mylike"
        const val TYPE_LIKE_ME = "likeme"
        const val MY_LIKE_EMPTY_TEXT = "还没有你搭讪过的人哦~\n主动出击，立即寻找有缘人"
        const val LIKE_ME_EMPTY_TEXT = "暂时没有人搭讪你哦~\n主动出击，立即寻找有缘人"
        const val HIGHLIGHT_TEXT = "主动出击"
        const val LIKE_LIST_SOURCE="likelist"
    }
}
