/*
 * Shows the user's coin balance and a three-column grid of recharge products, lets the user pick
 * one product and a payment method, submits an order and hands payment to WeChat or Alipay.
 * onCreate builds the title bar and the list, then loads the cached product list and credit for
 * the current user, then fetches both from the network. Each response is cached again and rebuilds
 * the shared `items` list, which the adapter, the span lookup and the click handlers all read.
 * Alipay reports its result through its own background call. WeChat reports through the event bus
 * in onMessageEvent, which relies on `productId` having been stored when the order succeeded.
 */
package com.obdario.more.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obdario.common.util.StringUtils2
import com.rensavio.android.sdk.utils.toast.ToastUtil
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.rensavio.obdario.commonlibrary.bean.SpaceBean
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder
import com.rensavio.obdario.commonlibrary.constants.MSConfig
import com.rensavio.obdario.commonlibrary.event.EventSubscriber
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent
import com.obdario.common.util.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration
import com.rensavio.obdario.commonlibrary.view.ItemBinder
import com.alipay.sdk.app.PayTask
import com.obdario.R
import com.obdario.config.constants.AvatarImageOptions
import com.obdario.pay.alipay.util.Base64Utils
import com.obdario.pay.alipay.util.PayResult
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.common.action.DeepLinkHandler
import com.obdario.common.adapter.binder.CommonBannerBinder
import com.obdario.common.asynctask.CreditTask
import com.obdario.common.asynctask.OrderCommitTask
import com.obdario.common.asynctask.ProductListTask
import com.obdario.common.entity.CommonBannerBinderData
import com.obdario.common.entity.CreditBean
import com.obdario.common.entity.OrderCommitBean
import com.obdario.common.entity.ProductListBean
import com.obdario.common.entity.ProductListDataBean
import com.obdario.common.entity.RechargePayTypeBean
import com.obdario.common.entity.WxpayArgsBean
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.SvgaResourceManager
import com.obdario.common.view.CommonTitleView
import com.obdario.control.dialogs.CommonDialogUtils
import com.obdario.control.init.AppConfig
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.AppLogs
import com.obdario.storage.cache.AccostGiftCache
import com.obdario.more.adapter.binder.BottomTipsBinder
import com.obdario.more.adapter.binder.RechargeCoinsBinder
import com.obdario.more.adapter.binder.RechargePayTypeBinder
import com.obdario.more.entity.TipsContentBean
import com.obdario.view.BaseObdaRioActivity
import com.obdario.view.activity.SetHelpActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.weihua.http.NetState
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充值金币
 */
@EventSubscriber
open class RechargeCoinsActivityNew : BaseObdaRioActivity() {

    /**
     * Wraps `items` directly, so every change to `items` must be followed by a notify call for the
     * grid to match.
     */
    private var adapter: MultiTypeAdapter? = null
    /**
     * Renders the credit slogan into tv_tips; it is created in initView, before initData can call
     * handleCreditResult.
     */
    private var faceGifHelper: FaceGifHelper? = null

    /**
     * The binders are kept as fields so handleBannerMode can pass the banner flag to them, and so
     * onPause and onResume can stop and start the banner loop.
     */
    var bottomTipsBinder: BottomTipsBinder? = null
    var rechargePayTypeBinder: RechargePayTypeBinder? = null
    var bannerBinder : CommonBannerBinder? = null

    /**
     * Set by handleProductListResult: true when the response has a non-empty banner_list.
     * handleBannerMode reads it to choose margins and the spacer height.
     */
    var isBannerMode = false

    /**
     * Rows in order: the products, the pay-type row, an optional tips row, an optional banner row,
     * and `spaceBean` last.
     */
    private val items: MutableList<Any> = mutableListOf()

    /**
     * Returns the same mutable instance the adapter uses, so callers that change it must notify
     * the adapter.
     */
    fun getList(): MutableList<Any> = items

    /**
     * One instance is reused across refreshes; the submit button reads its `selected_pay` when the
     * order is sent.
     */
    var rechargePayTypeBean: RechargePayTypeBean = RechargePayTypeBean()

    /**
     * Set only when an order is created and cleared when order creation fails. The WeChat payment
     * event opens the success page only while it is non-empty.
     */
    private var productId = ""

    var gsonParse: GsonParse = GsonParse()

    /**
     * A single spacer appended at the end of the list. handleBannerMode sets its height to 90, 114
     * or 74 dp before the adapter is refreshed.
     */
    var spaceBean: SpaceBean = SpaceBean(DensityUtils.dip2px(ApplicationBase.appContext, 90f),0)

    /**
     * Deep link taken from the product list. When it is empty, the right title button opens the
     * help page instead.
     */
    private var goldDetailTag = "";

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_coins_new)
        // Order matters: initView creates the adapter, binders and faceGifHelper that the cache
        // handlers in initData use.
        initTitle()
        initView()
        initData()
    }

    /**
     * Cached data is shown first so the screen is filled at once. refresh then overwrites the rows
     * and labels when the network answers.
     */
    private fun initData() {
        getProductListCache()
        getCreditCache()
        refresh()
    }

    private fun initTitle() {
        val commonTitleView = findViewById<CommonTitleView>(R.id.commonTitleView)
        // A colour of 0 is fully transparent.
        commonTitleView.rel_commontitleView.setBackgroundColor(0)
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.tv_title.text = "充值金币"

        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        commonTitleView.tv_right.visibility = View.VISIBLE
        commonTitleView.tv_right.text = "收支记录"
        commonTitleView.tv_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (StringUtils2.isNotEmpty(goldDetailTag)) {
                    DeepLinkHandler.handleUrl(goldDetailTag, this@RechargeCoinsActivityNew)
                } else {
                    // The fallback path needs the network. Without a connection a toast is shown
                    // and the whole screen closes, not just the click.
                    if (!NetState.checkNetConnection()) {
                        CommonDialogUtils.showToast(this@RechargeCoinsActivityNew, "网络异常，请检查网络", 1)
                        finish()
                    } else {
                        startActivity(
                            Intent(
                                this@RechargeCoinsActivityNew,
                                SetHelpActivity::class.java
                            ).apply {
                                // This extra selects which help content SetHelpActivity shows.
                                putExtra("helpName", "GoldList")
                            })
                    }
                }
            }
        })
    }

    private fun initView() {

        faceGifHelper = FaceGifHelper(this)
        // GIF display is turned off before init, so slogan faces are drawn without animation.
        faceGifHelper?.setShowGif(false)
        faceGifHelper?.init()

        // Spacing for a 3-column grid, 8 dp and 11 dp converted to pixels.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtils.dip2px(
                    ApplicationBase.appContext,
                    8f
                ),
                DensityUtils.dip2px(
                    ApplicationBase.appContext,
                    11f
                ),
                false,
                false
            )
        )

        adapter = MultiTypeAdapter(items)

        val rechargeCoinsBinder = RechargeCoinsBinder()
        // Keeps a single selection: every product's `default_selected` is reset to "0", then the
        // tapped one is set to "1". For example, if item 2 was selected and item 0 is tapped, item
        // 2 becomes "0" and item 0 becomes "1".
        rechargeCoinsBinder.setOnItemClickListener(object :
            ItemBinder.OnItemClickListener<ProductListDataBean?> {
            override fun OnItemClick(view: View?, t: ProductListDataBean?) {
                if (ListUtils.isNotEmpty(items)) {
                    for (i in items.indices) {
                        val item = items[i]
                        if (item is ProductListDataBean) {
                            item.default_selected = "0"
                        }
                    }
                }
                // If the tapped bean is null, all products stay at "0", and the submit button then
                // finds no selection.
                t?.default_selected = "1"
                adapter?.notifyDataSetChanged()
            }
        })

        adapter?.register(
            ProductListDataBean::class.java,
            rechargeCoinsBinder
        )

        rechargePayTypeBinder = RechargePayTypeBinder()
        adapter?.register(
            RechargePayTypeBean::class.java,
            rechargePayTypeBinder!!
        )
        adapter?.register(
            SpaceBean::class.java,
            CommonSpaceBinder()
        )
        bottomTipsBinder = BottomTipsBinder(this)
        adapter?.register(
            TipsContentBean::class.java,
            bottomTipsBinder!!
        )
        bannerBinder = CommonBannerBinder()
        adapter?.register(
            CommonBannerBinderData::class.java,
            bannerBinder!!
        )

        val layoutManager = GridLayoutManager(this, 3)
        // The pay-type, tips and banner rows span all 3 columns. Products and the spacer take 1
        // column each.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = items[position]
                if (item is RechargePayTypeBean) {
                    return 3
                }
                if (item is TipsContentBean) {
                    return 3
                }
                if (item is CommonBannerBinderData) {
                    return 3
                }
                return 1
            }
        }
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<TextView>(R.id.tv_ensure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!NetState.checkNetConnection()) {
                    ToastUtil.show("网络异常，请检查网络")
                } else {
                    // Scans every product row. If more than one is marked "1", the last one wins.
                    var selectedProduct: ProductListDataBean? = null
                    if (ListUtils.isNotEmpty(items)) {
                        for (i in items.indices) {
                            val item = items[i]
                            if (item is ProductListDataBean) {
                                if ("1" == item.default_selected) {
                                    selectedProduct = item
                                }
                            }
                        }
                    }
                    // With no selected product the click does nothing, with no message.
                    if(selectedProduct != null) {
                        // The order is created with the product id and the chosen pay type; the
                        // three remaining arguments are empty strings.
                        OrderCommitTask(
                            selectedProduct!!.id, rechargePayTypeBean.selected_pay, "", "", "",
                            object :
                                AsyncCallback<OrderCommitBean> {
                                override fun dobeforeAscTask() {}
                                override fun onSuccess(orderCommitBean: OrderCommitBean?) {
                                    // Stored only after the order exists, so that the later WeChat
                                    // event can open the success page for this product.
                                    productId = selectedProduct?.id ?: ""
                                    // Only "wxpay" and "alipay" start a payment. Any other
                                    // `selected_pay` value creates the order and then does nothing
                                    // more.
                                    if ("wxpay" == rechargePayTypeBean.selected_pay) {
                                        //微信支付
                                        val wxpayArgs = orderCommitBean?.data?.wxpay_args
                                        payByWXPay(wxpayArgs)
                                    } else if ("alipay" == rechargePayTypeBean.selected_pay) {
                                        //支付宝支付
                                        val orderInfo = Base64Utils.decode(StringUtils2.nullToEmpty(orderCommitBean?.data?.alipay_sign))
                                        payByAlipay(selectedProduct?.id ?: "", String(orderInfo, Charsets.UTF_8))
                                    }
                                }

                                override fun onError(errorItem: ErrorItem?) {
                                    // Cleared so that a payment event arriving later does not open
                                    // the success page for a failed order.
                                    productId = ""
                                    ToastUtil.show(errorItem?.getMessage())
                                }
                            }).execute()
                    }
                }
            }
        })
    }

    /**
     * PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread. Only the
     * result handling moves back to the UI thread.
     */
    private fun payByAlipay(productId: String , alipaySign: String) {
        Thread(Runnable {
            val alipay = PayTask(this@RechargeCoinsActivityNew)
            // 调用支付接口，获取支付结果
            val result = alipay.pay(alipaySign, false)
            val resultObj = PayResult(result)
            runOnUiThread {
                AppLogs.log("Alex", "resultObj.resultStatus==" + resultObj.resultStatus)
                // Only a status equal to "9000" opens the success page. Every other status goes to
                // CommonUtils.handlePayResult.
                if (TextUtils.equals(resultObj.resultStatus, "9000")) {
                    goSucc(productId)
                } else {
                    CommonUtils.handlePayResult(resultObj)
                }
            }
        }).start()
    }

    /**
     * Stops the banner auto-scroll while the screen is not in front. onResume restarts it.
     */
    override fun onPause() {
        super.onPause()
        bannerBinder?.stopLoop()
    }

    override fun onResume() {
        super.onResume()
        bannerBinder?.startLoop()
    }



    /**
     * The cache is keyed by user id. An empty entry is skipped, and a parse that yields null is
     * skipped too.
     */
    private fun getProductListCache() {
        val cacheJson  = AccostGiftCache.getInstance(MSConfig.getInstance().getUserId()).getString("KEY_PRODUCT_LIST_CACHE_")
        if(!StringUtils2.isEmpty(cacheJson)){
            val productListBean = gsonParse.fromJson(
                cacheJson,
                ProductListBean::class.java
            )
            productListBean?.let { handleProductListResult(it) }
        }
    }

    /**
     * No null check is needed here, because handleCreditResult does nothing when the bean or its
     * data is empty.
     */
    private fun getCreditCache() {
        val cacheJson  = AccostGiftCache.getInstance(MSConfig.getInstance().getUserId()).getString("KEY_CREDIT_CACHE_")
        if(!StringUtils2.isEmpty(cacheJson)){
            val creditBean = gsonParse.fromJson(
                cacheJson,
                CreditBean::class.java
            )
            handleCreditResult(creditBean)
        }
    }

    /**
     * Lays out the bottom button area from two inputs: `isBannerMode` and whether tv_tips is
     * VISIBLE, which handleCreditResult decides. Both result handlers call it for that reason. The
     * spacer is 114 dp with banner and tips, 74 dp with banner only, and 90 dp without a banner.
     */
    private fun handleBannerMode() {
        if(isBannerMode) {
            val btnParams = findViewById<TextView>(R.id.tv_ensure).layoutParams as ViewGroup.MarginLayoutParams
            if (findViewById<TextView>(R.id.tv_tips).visibility == View.VISIBLE) {
                spaceBean.height = DensityUtils.dip2px(ApplicationBase.appContext, 114f)
                btnParams?.bottomMargin = resources.getDimension(R.dimen.recharge_btn_margin_tips_bottom).toInt()

                val tvTips = findViewById<TextView>(R.id.tv_tips).layoutParams as ViewGroup.MarginLayoutParams
                tvTips?.bottomMargin = resources.getDimension(R.dimen.recharge_btn_margin_horizontal).toInt()
                findViewById<TextView>(R.id.tv_tips).layoutParams = tvTips
            } else {
                spaceBean.height = DensityUtils.dip2px(ApplicationBase.appContext, 74f)
                btnParams?.bottomMargin = resources.getDimension(R.dimen.recharge_btn_margin_horizontal).toInt()
            }
            findViewById<TextView>(R.id.tv_ensure).layoutParams = btnParams

            // The overlay behind the button is shown only in banner mode.
            findViewById<LinearLayout>(R.id.ll_ensure_mark).visibility = View.VISIBLE
        } else {
            val btnParams = findViewById<TextView>(R.id.tv_ensure).layoutParams as ViewGroup.MarginLayoutParams
            btnParams?.bottomMargin = resources.getDimension(R.dimen.recharge_btn_margin_bottom).toInt()
            findViewById<TextView>(R.id.tv_ensure).layoutParams = btnParams

            findViewById<LinearLayout>(R.id.ll_ensure_mark).visibility = View.GONE
            spaceBean.height = DensityUtils.dip2px(ApplicationBase.appContext, 90f)
            // The tips margin is adjusted only when the tips view is visible. An INVISIBLE tips
            // view keeps its old margin.
            if (findViewById<TextView>(R.id.tv_tips).visibility == View.VISIBLE) {
                val tvTips = findViewById<TextView>(R.id.tv_tips).layoutParams as ViewGroup.MarginLayoutParams
                tvTips?.bottomMargin = resources.getDimension(R.dimen.recharge_tips_margin_bottom).toInt()
                findViewById<TextView>(R.id.tv_tips).layoutParams = tvTips
            }
        }
        // The binders learn the mode, then a full notify rebinds every row, including the spacer
        // with its new height.
        rechargePayTypeBinder?.setBannerMode(isBannerMode)
        bottomTipsBinder?.setBannerMode(isBannerMode)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Sends two independent requests whose answers can come back in either order. Each handler
     * recomputes the layout, so either order ends in the same state.
     */
    private fun refresh() {
        val payment_style = ApplicationBase.getAfterBean().payment_style

        ProductListTask(
            payment_style,
            object :
                AsyncCallback<ProductListBean> {
                override fun dobeforeAscTask() {}
                override fun onSuccess(productListBean: ProductListBean?) {
                    // The response is serialized and cached per user, so the next open can show it
                    // at once.
                    val jsonStr = gsonParse.toJson(productListBean)
                    if(!StringUtils2.isEmpty(jsonStr)) {
                        AccostGiftCache.getInstance(MSConfig.getInstance().getUserId()).putString("KEY_PRODUCT_LIST_CACHE_", jsonStr)
                    }
                    handleProductListResult(productListBean)
                }

                // Errors are ignored, so whatever the cache showed stays on screen.
                override fun onError(errorItem: ErrorItem?) {}
            }).execute()

        CreditTask("goldcoin", object :
            AsyncCallback<CreditBean?> {
            override fun dobeforeAscTask() {}
            override fun onSuccess(t: CreditBean?) {
                //主动更新本地保存的金币数
                val goldcoin = t?.data?.goldcoin
                if (!StringUtils2.isEmpty(goldcoin)) {
                    // The stored coin count is updated only when the response carries a non-empty
                    // value.
                    AppConfig.putString("goldcoin", goldcoin)
                }
                val jsonStr = gsonParse.toJson(t)
                if(!StringUtils2.isEmpty(jsonStr)) {
                    AccostGiftCache.getInstance(MSConfig.getInstance().getUserId()).putString("KEY_CREDIT_CACHE_", jsonStr)
                }
                handleCreditResult(t)
            }
            override fun onError(errorItem: ErrorItem?) {}
        }).execute()
    }

    /**
     * Does nothing when the credit data is empty, leaving the cached balance, icon and slogan in
     * place.
     */
    private fun handleCreditResult(t: CreditBean?) {
        if (ListUtils.isNotEmpty(t?.data)) {
            findViewById<TextView>(R.id.tv_coin_left_value).text = StringUtils2.nullToEmpty(t?.data?.goldcoin)
            ImageLoader2.getInstance().loadImage(this@RechargeCoinsActivityNew, StringUtils2.nullToEmpty(t?.data?.icon), findViewById<ImageView>(R.id.iv_coin), 0)
            val gold_slogan: String? = t?.data?.gold_slogan
            if (!StringUtils2.isEmpty(gold_slogan)) {
                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                faceGifHelper?.setFaceText(
                    null,
                    findViewById<TextView>(R.id.tv_tips),
                    StringUtils2.nullToEmpty(gold_slogan),
                    null,
                    null,
                    true
                )
            } else {
                // INVISIBLE keeps the space the view takes. handleBannerMode counts only VISIBLE
                // as tips being shown.
                findViewById<TextView>(R.id.tv_tips).visibility = View.INVISIBLE
            }
            handleBannerMode()
        }
    }

    private fun handleProductListResult(productListBean: ProductListBean?) {
        // The list is cleared even when the new data is empty. In that case the grid ends up with
        // no rows at all.
        items.clear()
        if (ListUtils.isNotEmpty(productListBean?.data)) {
            productListBean?.data?.let { items.addAll(it) }
            rechargePayTypeBean.pay_modes = productListBean?.pay_modes
            rechargePayTypeBean.selected_pay = productListBean?.selected_pay
            rechargePayTypeBean.pay_list = productListBean?.pay_list
            // The shared pay-type bean goes directly after the products and carries the modes and
            // default selection from this response.
            items.add(rechargePayTypeBean)
            if (StringUtils2.isNotEmpty(productListBean?.tips_content)) {
                items.add(TipsContentBean(productListBean?.tips_content))
            }
            if(ListUtils.isNotEmpty(productListBean?.banner_list)){
                items.add(CommonBannerBinderData(productListBean?.banner_list))
                isBannerMode = true
                // In both branches the spacer is appended last, so the final row always reserves
                // room above the bottom button.
                items.add(spaceBean)
            } else {
                isBannerMode = false
                items.add(spaceBean)
            }
        }
        handleBannerMode()
        adapter?.notifyDataSetChanged()
        // Scrolls back to the top after a rebuild, because the old scroll position may not fit the
        // new rows.
        findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)


        // An SVGA corner badge takes priority over the text badge. When neither is set, both are
        // hidden.
        if (StringUtils2.isNotEmpty(productListBean?.button_corner_svga)) {
            findViewById<RensaVioSVGAImageView>(R.id.iv_corner).visibility = View.VISIBLE
            SvgaResourceManager.getInstance().loadSvga(this@RechargeCoinsActivityNew, productListBean?.button_corner_svga, findViewById<RensaVioSVGAImageView>(R.id.iv_corner))
            findViewById<TextView>(R.id.tv_corner).visibility = View.GONE
        } else {
            if (!StringUtils2.isEmpty(productListBean?.button_corner)) {
                findViewById<TextView>(R.id.tv_corner).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_corner).text = StringUtils2.nullToEmpty(productListBean?.button_corner)
                findViewById<RensaVioSVGAImageView>(R.id.iv_corner).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_corner).visibility = View.GONE
                findViewById<RensaVioSVGAImageView>(R.id.iv_corner).visibility = View.GONE
            }
        }
        // Reset on every result, so a response without a tag clears any tag from a previous load.
        goldDetailTag = if (StringUtils2.isNotEmpty(productListBean?.gold_detail_tag)) {
            productListBean?.gold_detail_tag ?: ""
        }else {
            ""
        }

    }

    /**
     * Sets pay state 2 before handing off to WeChat. finish() sets it back to 0. The payment
     * result comes back later as event "me_EVENT_CODE_008". Null args leave every request field
     * null.
     */
    private fun payByWXPay(wxpayArgs: WxpayArgsBean?) {
        MSConfig.getInstance().setPayState(2)
        // 将该app注册到微信
        val msgApi: IWXAPI = WXAPIFactory.createWXAPI(this, null)
        // The app is registered with WeChat before the request is sent.
        msgApi.registerApp(AvatarImageOptions.WX_APP_ID)
        val req: PayReq = PayReq()
        req.appId = wxpayArgs?.appid
        req.partnerId = wxpayArgs?.partnerid
        req.prepayId = wxpayArgs?.prepayid
        req.packageValue = wxpayArgs?.packageX
        req.nonceStr = wxpayArgs?.noncestr
        req.timeStamp = wxpayArgs?.timestamp
        req.sign = wxpayArgs?.sign
        msgApi.sendReq(req)
    }

    /**
     * Opens the success page with the product id as extra "KEY_PRODUCT_ID". This screen stays open
     * underneath.
     */
    private fun goSucc(productId :String) {
        startActivity(
            Intent(
                this@RechargeCoinsActivityNew,
                RechargeSuccActivity::class.java
            ).apply {
                putExtra("KEY_PRODUCT_ID", productId)
            })
    }

    /**
     * Runs on the main thread, so the view updates below need no thread switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent<Any?>?) {
        val code = event?.getCode()
        if (event != null && code != null) {
            when (code) {
                "me_EVENT_CODE_008" -> {
                    // Data that is not an Int is ignored. 0 opens the success page if a product id
                    // is stored, -2 shows a plain failure toast, and any other value shows the
                    // toast with that value added.
                    if (event.getData() is Int) {
                        if (event.getData() as Int == 0) { //支付成功，跳转到成功页
                            if(!StringUtils2.isEmpty(productId)) goSucc(productId)
                        } else if (event.getData() as Int == -2) { //取消支付
                            ToastUtil.show("充值失败，请稍后再试")
                        } else { //支付失败
                            ToastUtil.show("充值失败，请稍后再试 ${event.getData()}")
                        }
                    }
                }
                "me_EVENT_CODE_009" -> {
                    // This event closes the screen through finish(), which also resets the pay
                    // state.
                    finish()
                }
                "me_EVENT_CODE_010" -> {
                    // This event reloads both the products and the credit from the network.
                    refresh()
                }
                "me_EVENT_CODE_016" -> {
                    if (event.getData() is String) {
                      val coin = event.getData() as String
                    // Acts only when the new coin string differs from the label. It then patches
                    // `goldcoin` in the cached credit JSON, so the next cached load shows the new
                    // value. Without a cache entry, only the label changes.
                    if(coin != findViewById<TextView>(R.id.tv_coin_left_value).text.toString()){
                        findViewById<TextView>(R.id.tv_coin_left_value).text = coin
                        /**
                         * 更新缓存
                         */
                        val cacheJson  = AccostGiftCache.getInstance(MSConfig.getInstance().getUserId()).getString("KEY_CREDIT_CACHE_")
                        if(StringUtils2.isNotEmpty(cacheJson)){
                            val creditBean = gsonParse.fromJson(
                                cacheJson,
                                CreditBean::class.java
                            )
                            if(creditBean != null && creditBean.data != null){
                                creditBean.data.goldcoin = coin
                                val jsonStr = gsonParse.toJson(creditBean)
                                if(StringUtils2.isNotEmpty(jsonStr)) {
                                    AccostGiftCache.getInstance(MSConfig.getInstance().getUserId()).putString("KEY_CREDIT_CACHE_", jsonStr)
                                }
                            }
                        }
                    }
                    }
                }
            }
        }
    }

    /**
     * Calls finish directly, so leaving through the back key also goes through the pay-state
     * reset.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Every close path that calls finish() resets the pay state to 0 after the activity is
     * finished.
     */
    override fun finish() {
        super.finish()
        MSConfig.getInstance().setPayState(0)
    }
}
