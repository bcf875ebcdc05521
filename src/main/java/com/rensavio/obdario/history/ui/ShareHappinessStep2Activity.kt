/*
 * Second step of a story-sharing flow: the user names a partner, either looked up by ID or taken
 * from the config extra, and picks one of four relationship-progress tiles. The presenter checks
 * whether that user and tile may continue, then the publish screen opens. The bottom button
 * instead opens an image picker and forwards the chosen media. State is shared through the items
 * list and happinessProgressBinder, which holds the chosen user and the selected tile. The screen
 * expects setPresenter to run during presenter construction, because every mPresenter call is
 * skipped while it is null.
 */
package com.rensavio.obdario.history.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.android.data.util.CollectionUtils
import com.obdario.common.util.StringUtils2
import com.rensavio.android.sdk.utils.toast.ToastUtil
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.helper.CommonHelper
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.api.data.LoveHistorySelectBean
import com.rensavio.obdario.history.binder.HappinessProgressBinder
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.rensavio.obdario.history.presenter.LoveHistoryContract
import com.rensavio.obdario.history.presenter.LoveHistoryPresenter
import com.rensavio.obdario.history.presenter.ResultCallback
import com.rensavio.obdario.history.ui.adapter.LoveShareBottomTipAdapter
import com.rensavio.obdario.history.util.CloseReceiverHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import kotlinx.android.synthetic.main.love_activity_share_happiness_step2.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Registered with ARouter under this path, so other screens open it by path string and pass extras
 * such as the init config and comefrom.
 */
@Route(path = "/love/ShareHappinessStep2Activity")
class ShareHappinessStep2Activity : BaseLoveHistoryActivity(), View.OnClickListener, TextWatcher, LoveHistoryContract.ViewShareHappiness2 {

    private var multiTypeAdapter: MultiTypeAdapter? = null
    /**
     * Holds the current userInfo and selectedItem; search, tile clicks, onSuccessToNextPage and
     * onActivityResult all read or write them here.
     */
    private var happinessProgressBinder: HappinessProgressBinder? = null
    private var mPresenter: LoveHistoryContract.Presenter? = null
    private var searchUserInfo: MsUserInfoBean? = null
    /**
     * Read from the intent before any view setup and forwarded unchanged to the publish screen on
     * every navigation.
     */
    var loveHistoryInitEntity: LoveHistoryInitEntity? = null
    /**
     * When it equals "search", initData hides the search area; it is sent to canToNextStep with ""
     * as the fallback.
     */
    private var comefrom: String? = null

    /**
     * The adapter is built on this same instance, so onStop can clear and refill it in place
     * without rebinding.
     */
    private val items: Items = Items()

    /**
     * Order matters: SGetIntent must run before initView, because the binder and the bottom tips
     * read loveHistoryInitEntity. initView must run before initData, which writes userInfo into
     * the binder that initRecyclerView creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_share_happiness_step2)
        // the presenter hands itself to this view through setPresenter
        LoveHistoryPresenter(this)
        mPresenter?.start()
        SGetIntent()
        initView()
        this.initData()
        CloseReceiverHelper.registerCloseReceiver(this, closeReceiver)
    }

    /**
     * The nullable cast gives null when the extra is absent, but an extra of another type would
     * throw ClassCastException.
     */
    private fun SGetIntent() {
        val intent = intent
        loveHistoryInitEntity = intent.getSerializableExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG") as LoveHistoryInitEntity?
        this.comefrom = intent.getStringExtra("comefrom")
    }


    /**
     * Unregisters before super so it pairs with the registration in onCreate.
     */
    override fun onDestroy() {
        CloseReceiverHelper.unregisterCloseReceiver(this, closeReceiver)
        super.onDestroy()
    }

    /**
     * 关闭广播接收者
     */
    private val closeReceiver = object : BroadcastReceiver() {
        // Any broadcast delivered here finishes the screen, whatever the intent contains.
        override fun onReceive(context: Context?, intent: Intent?) {
            this@ShareHappinessStep2Activity.finish()
        }
    }

    /**
     * 页面不可见时，重置感情进度列表的选中状态
     */
    override fun onStop() {
        // Fresh bean objects replace the old ones, all unselected, and notifyDataSetChanged
        // redraws the grid from them.
        super.onStop()
        items.clear()
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img1, "约会了", false, "1"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img2, "恋爱了", false, "2"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img3, "订婚了", false, "3"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img4, "结婚了", false, "4"))
        multiTypeAdapter?.notifyDataSetChanged()
    }


    /**
     *  底部提示标题
     */

    private fun initBottomTipView() {
        // A null desc list does nothing and an empty one returns before list_tip is made visible.
        // Otherwise the title is inserted at index 0 of the entity's own list, so desc [a, b] with
        // title T shows rows T, a, b.
        val config = loveHistoryInitEntity
        if (config?.select_bottom_desc != null) {
            //bottom desc的value size为0，则不显示提示
            if (config.select_bottom_desc?.isEmpty() == true) {
                return
            }
            list_tip.visibility = View.VISIBLE
            val select_bottom_desc = config.select_bottom_desc ?: arrayListOf()
            if (config.select_bottom_title != null) {
                select_bottom_desc.add(0, config.select_bottom_title!!)
            }
            val adapter = LoveShareBottomTipAdapter(this, select_bottom_desc)
            list_tip.adapter = adapter
            val layoutManager = LinearLayoutManager(this)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            list_tip.layoutManager = layoutManager
        }
    }

    /**
     * A null errorItem does nothing. A non-empty message is toasted first; then a popup is shown
     * only when data is a LoveHistorySelectBean carrying one.
     */
    override fun onFailedToNextPage(errorItem: ErrorItem?) {
        errorItem?.let {
            if (StringUtils2.isNotEmpty(it.message)) {
                ToastUtil.showMessage(it.message)
            }
            if (errorItem.data != null && errorItem.data is LoveHistorySelectBean && (errorItem.data as LoveHistorySelectBean).popup != null) {
                CommonHelper.getInstance().showPopup((errorItem.data as LoveHistorySelectBean).popup!!, this)
                return
            }
        }
    }

    /**
     * Stores the user in both places so the tile-click null check passes. A null result clears
     * binder.userInfo but leaves ll_result as it was.
     */
    override fun onSuccessSearch(userInfoBean: MsUserInfoBean?) {
        searchUserInfo = userInfoBean
        happinessProgressBinder?.userInfo = userInfoBean
        userInfoBean?.let {
            ll_result.visibility = View.VISIBLE
            // 4dp corner radius in pixels, for example 8 at density 2.0.
            val dip = dip2px(4f)
            ImageLoader2.getInstance().loadRoundImage(this, it.getAvatar(), iv_result_head, dip)
            tv_result_name.text = it.getNickname()
        }
    }

    /**
     * Tile clicks follow one path: no user gives a toast, fast repeat clicks are dropped, and
     * otherwise canToNextStep is asked. Its answer arrives in onSuccessToNextPage or
     * onFailedToNextPage.
     */
    private fun initRecyclerView() {
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img1, "约会了", false, "1"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img2, "恋爱了", false, "2"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img3, "订婚了", false, "3"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img4, "结婚了", false, "4"))
        multiTypeAdapter = MultiTypeAdapter(items)

        // The binder gets the config entity; its click callback is attached just below.
        happinessProgressBinder = HappinessProgressBinder(loveHistoryInitEntity)
        happinessProgressBinder!!.click = object : ResultCallback<HappinessProgressBinder.HappinessProgressBean> {
            override fun onResult(data: HappinessProgressBinder.HappinessProgressBean) {
                val progressBinder = happinessProgressBinder
                progressBinder?.let {
                    if (it.userInfo == null) {
                        ToastUtil.showToast("请先填写TA的面面号")
                        return
                    }
                    if (ClickUtils.isFastClick()) return
                    try {
                        // userInfo was checked for null just above, so the forced unwrap relies on
                        // that check.
                        mPresenter?.canToNextStep(it.userInfo!!.userid, data.status, comefrom ?: "")
                    } catch (e: Exception) {
                    }
                }
            }
        }
        multiTypeAdapter?.register(HappinessProgressBinder.HappinessProgressBean::class.java, happinessProgressBinder!!)

        // Two columns lay the four tiles out as a 2x2 grid.
        val layoutManager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = multiTypeAdapter

    }

    /**
     * Prefills the partner from the config's userinfo, exactly as onSuccessSearch would. This only
     * reaches the binder because initRecyclerView has already created it.
     */
    private fun initData() {
        loveHistoryInitEntity?.let {
            if (it.userinfo != null) {
                val that = it.userinfo
                searchUserInfo = that
                happinessProgressBinder?.userInfo = that
                searchUserInfo?.let { userInfo ->
                    ll_result.visibility = View.VISIBLE
                    val dip = dip2px(4f)
                    ImageLoader2.getInstance().loadRoundImage(this, userInfo.getAvatar(), iv_result_head, dip)
                    tv_result_name.text = userInfo.getNickname()
                }
            }
        }
        if ("search" == comefrom) {
            search_ll.visibility = View.GONE
        }
    }

    /**
     * The back arrow is routed to onClick's iv_left branch.
     */
    private fun initTitle() {
        commonTitleView.tv_title.text = "脱单故事投稿"
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener(this)
    }

    private fun initView() {
        initTitle()
        tv_id.addTextChangedListener(this)
        // Stays disabled until afterTextChanged sees enough characters.
        btn_search.isEnabled = false
        btn_search.setOnClickListener(this)
        initRecyclerView()
        initBottomTipView()
        rel_btn.setOnClickListener(this)
        tv_tips.text = loveHistoryInitEntity?.bottom_slogan
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * With a minimum of 5, "1234" leaves search disabled and "12345" enables it.
     */
    override fun afterTextChanged(s: Editable?) {
        btn_search.isEnabled = tv_id.length() >= CommonHelper.getInstance().getSearchMinLength()
    }

    /**
     * A popup in the answer stops here. Otherwise the tile whose status matches is found, the
     * previously selected tile is cleared, and the matched tile's selected flag is flipped.
     * Example: tile "1" was selected and "3" is approved, so tile 1 becomes false, tile 3 becomes
     * true, and publish opens with status "3".
     */
    override fun onSuccessToNextPage(loveHistorySelectBean: LoveHistorySelectBean?, userId: String, status: String) {
        if (loveHistorySelectBean?.popup != null) {
            CommonHelper.getInstance().showPopup(loveHistorySelectBean.popup, this)
            return
        }
        items.forEach {
            // The cast holds because items only ever receives HappinessProgressBean instances.
            it as HappinessProgressBinder.HappinessProgressBean
            if (it.status == status) {
                val progressBinder: HappinessProgressBinder? = happinessProgressBinder
                progressBinder?.let { binder ->
                    if (binder.selectedItem != null && binder.selectedItem != it) {
                        binder.selectedItem?.selected = false
                    }
                    binder.selectedItem = it
                    it.selected = !it.selected
                    multiTypeAdapter?.notifyDataSetChanged()
                    ARouter.getInstance().build("/love/LoveHistoryPublishActivity")
                            .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", loveHistoryInitEntity)
                            .withSerializable("LOVE_HISTORY_KEY_BE_LOVE_USER", binder.userInfo)
                            .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", binder.selectedItem?.status)
                            .navigation()
                }
            }
        }
    }

    /**
     * A null message falls back to a generic network-error text; a null errorItem shows nothing.
     */
    override fun getError(errorItem: ErrorItem?) {
        errorItem?.let {
            ToastUtil.showToast(it.message ?: "网络异常，请检查网络")
        }
    }

    /**
     * Handles the back arrow, the bottom button and the search button.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_left -> {
                this@ShareHappinessStep2Activity.finish()
            }
            R.id.rel_btn -> {
                // A tile must be selected, meaning selectedItem exists and its flag is true,
                // before the picker opens.
                if (happinessProgressBinder?.selectedItem == null || happinessProgressBinder?.selectedItem?.selected == null || happinessProgressBinder?.selectedItem?.selected == false) {
                    ToastUtil.showToast("请选择感情进度")
                    return
                }
                // Reads the picker library's current singleton value and passes it straight back
                // into the new picker request.
                val fromActivity = PictureSelectionConfig.getInstance().fromActivity

                // Images only, from 1 to 9 of them, with compression and no camera or crop.
                // Request code 188 is handled in onActivityResult.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_white_style)
                        .maxSelectNum(9)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(true)
                        .synOrAsy(true)
                        .glideOverride(160, 160)
                        .selectionMedia(null)
                        .minimumCompressSize(100)
                        .fromActivity(fromActivity)
                        .forMultiResult(188)
            }
            R.id.btn_search -> {
                // Sends the raw field text; the found user arrives in onSuccessSearch.
                mPresenter?.searchUserByUsername(tv_id.text.toString())
            }
        }
    }

    /**
     * Only this callback ever assigns mPresenter.
     */
    override fun setPresenter(presenter: LoveHistoryContract.Presenter?) {
        mPresenter = presenter
    }

    /***
     * 目前返回的可能是图片或者视频，需要做处理
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only OK results with request code 188 or 189 are handled, and an empty selection does
        // nothing. Only the first item's mime type decides between the video and photo branches.
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            // 图片选择结果回调
            if (requestCode in 188..189) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                if (CollectionUtils.isNotEmpty(selectList)) {
                    //判断选择的是否是视频，视频则进行跳转，
                    if (PictureMimeType.ofVideo() == selectList[0].mimeType) {
                        // The video branch forwards the first item's path and the status, but not
                        // the partner user.
                        ARouter.getInstance().build("/love/LoveHistoryPublishActivity")
                                .withString("KEY_VIDEO_PATH_LOCAL", selectList[0].path)
                                .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", loveHistoryInitEntity)
                                .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", happinessProgressBinder?.selectedItem?.status)
                                .navigation()
                    } else {
                        // Each picked path is mapped to a cache path by the presenter. If
                        // mPresenter is null, every PhotoBean gets a null local path.
                        val photoList = ArrayList<PhotoBean>()
                        for (media in selectList) {
                            Logger.log(TAG, "原文件路径:" + media.path)
                            val fileNameStr = mPresenter?.getCachePath(media.path)

                            Logger.log(TAG, "新缓存文件路径:" + fileNameStr)
                            val photoBean = PhotoBean()
                            photoBean.setLocalPath(fileNameStr)
                            photoList.add(photoBean)
                        }
                        ARouter.getInstance().build("/love/LoveHistoryPublishActivity")
                                .withSerializable("KEY_PHOTO_LIST_PATH_LOCAL", photoList)
                                .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", loveHistoryInitEntity)
                                .withSerializable("LOVE_HISTORY_KEY_BE_LOVE_USER", happinessProgressBinder?.userInfo)
                                .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", happinessProgressBinder?.selectedItem?.status)
                                .navigation()
                    }
                }
            }
        }
    }


    /**
     * 将dp值转换为px值
     *
     * @param dpValue 需要转换的dp值
     * @return 转换后的px值
     */
    fun dip2px(dpValue: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        val scale = resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
