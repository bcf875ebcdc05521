/*
 * Shows the result of a successful recharge: it reads a product id from the launching intent,
 * requests the payment result for it, and fills a title, subtitle, image, description list and
 * optional web page from the reply. onCreate builds the title bar, web view and list adapter
 * before initData starts the request, so the callback always finds them ready. The description
 * list is shared between the adapter and the callback, which refills it in place. A sound starts
 * alongside the request and is stopped in onDestroy.
 */
package com.obdario.more.view

import android.os.Bundle
import android.text.Html
import android.view.View

import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.rensavio.obdario.commonlibrary.event.EventBusManager
import com.rensavio.obdario.commonlibrary.event.EventMessage
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils
import com.obdario.common.util.StringUtils2
import com.rensavio.android.sdk.net.ErrorItem
import com.obdario.R
import com.obdario.network.http.HttpNet
import com.obdario.common.action.DeepLinkHandler
import com.obdario.common.asynctask.PayCallBackAsyncTask
import com.obdario.common.entity.DescListBean
import com.obdario.common.entity.PayCallBackBean
import com.obdario.control.init.ApplicationBase
import com.obdario.control.util.MyRingAudio
import com.obdario.control.util.StringUtil2
import com.obdario.popup.manager.PopupManager
import com.obdario.more.adapter.binder.RechargePaySuccBinder
import com.obdario.view.BaseObdaRioActivity
import com.obdario.web.WebError
import com.obdario.web.WebRequest
import com.obdario.web.RensaVioWebViewClient
import com.weihua.tools.SharePreferenceHelp

import kotlinx.android.synthetic.main.activity_recharge_succ.*

import me.drakeet.multitype.MultiTypeAdapter

class RechargeSuccActivity : BaseObdaRioActivity() {

    private var multiTypeAdapter: MultiTypeAdapter? = null
    var product_id: String? = ""
    /**
     * The adapter holds this same list instance, so it must be cleared and refilled rather than
     * reassigned.
     */
    val list: MutableList<DescListBean> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        initFullStatusBar = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_succ)
        setRootViewFitsSystemWindows(false)

        //沉浸式状态栏
        StatusBarUtils.setImmersive(this)
        StatusBarUtils.setBarHeight(statusBarTintView)

        // A missing extra becomes an empty string, so the request is never given a null id.
        val product_id = intent.getStringExtra("KEY_PRODUCT_ID")
        this.product_id = if(product_id == null) "" else product_id

        // Order matters: initView creates the adapter and web client that the asynchronous reply
        // from initData writes into.
        initTitle()
        initView()
        initData()
    }

    private fun initWebView() {
        rensavioWebView.initWebSettings()
        rensavioWebView.setDefaultConfig()
        rensavioWebView.setRensaVioWebViewClient(object : RensaVioWebViewClient() {
            override fun onReceivedError(view: View?, request: WebRequest?, error: WebError?) {
                super.onReceivedError(view, request, error)
                // Any load error replaces the page with an empty HTML document.
                rensavioWebView?.loadData("<html><head><body></body></head></html>", "text/html", "utf-8")
            }
            override fun shouldOverrideUrlLoading(view: View, request: WebRequest): Boolean {
                val url = request.getUrl()
                if (!StringUtil2.isEmpty(url)) {
                    // A URL the deep-link handler accepts ends the navigation there. Any other
                    // non-empty URL is loaded in this same web view, so links never open outside
                    // it. Empty URLs fall back to the default handling.
                    val isJump = DeepLinkHandler.navigateBack(url, this@RechargeSuccActivity)
                    if (isJump) return true
                    rensavioWebView?.loadUrl(url)
                    rensavioWebView?.requestFocus()
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        })
    }

    private fun initData() {
        PayCallBackAsyncTask(product_id, object : AsyncCallback<PayCallBackBean> {
            override fun onSuccess(payCallBackBean: PayCallBackBean?) {
                // Items are replaced only when the reply has descriptions. A missing or empty list
                // leaves the current items shown.
                if (ListUtils.isNotEmpty(payCallBackBean?.data?.desc_list)) {
                    list.clear()
                    payCallBackBean?.data?.desc_list?.let { list.addAll(it) }
                    multiTypeAdapter?.notifyDataSetChanged()
                }
                // Title and subtitle are rendered as HTML markup. A null value becomes empty text.
                tv_save.text = Html.fromHtml(StringUtils2.nullToEmpty(payCallBackBean?.data?.subtitle))
                tv_recharge_succ.text = Html.fromHtml(StringUtils2.nullToEmpty(payCallBackBean?.data?.title))
                ImageLoader2.getInstance().loadImage(this@RechargeSuccActivity, StringUtils2.nullToEmpty(payCallBackBean?.data?.img_url), iv_coin)

                // The web page loads only when the reply has a non-empty address.
                if(!StringUtils2.isEmpty(payCallBackBean?.data?.web_url)) {
                    loadUrlIng(payCallBackBean?.data?.web_url)
                }

                // The whole data object goes to the popup manager whenever the reply has one.
                if(payCallBackBean != null && payCallBackBean.data != null) {
                    PopupManager.getInstance().show(payCallBackBean.data)
                }
            }

            override fun dobeforeAscTask() {}
            // Errors are ignored, so a failed request leaves the layout's default content in
            // place.
            override fun onError(errorItem: ErrorItem?) {}
        }).start()

        // These steps run as soon as the request starts, without waiting for its reply. Any sound
        // already playing is stopped before the new one plays.
        audio.stop()
        audio.play(35)
        EventBusManager.getInstance().sendEvent(EventMessage("EVENT_CODE_0109"))
    }

    private fun initTitle() {
        // Colour 0 is fully transparent in ARGB.
        commonTitleView.rel_commontitleView.setBackgroundColor(0)
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The back arrow and the system back key both send me_EVENT_CODE_010 before
                // closing. The complete button sends me_EVENT_CODE_009 instead.
                EventBusManager.getInstance().sendEvent(EventMessage("me_EVENT_CODE_010", null))
                finish()
            }
        })
    }

    private fun initView(){
        initWebView()

        multiTypeAdapter = MultiTypeAdapter(list)
        multiTypeAdapter?.register(DescListBean::class.java, RechargePaySuccBinder())
        recyclerView.adapter = multiTypeAdapter

        tv_complete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventBusManager.getInstance().sendEvent(EventMessage("me_EVENT_CODE_009", null))
                finish()
            }
        })
    }

    /**
     * This is a shared player instance, so the stop in onDestroy also ends sounds started
     * elsewhere through it.
     */
    var audio = MyRingAudio.getInstance()

    /**
     * 加载网页
     */
    fun loadUrlIng(url: String?) {
        // Each page request carries the HTTP user agent twice, plus the stored user id and token
        // as custom headers.
        val extraHeaders = HashMap<String, String>()
        extraHeaders.put("User-Agent", HttpNet.getUserAgent())
        extraHeaders.put("X-API-UA", HttpNet.getUserAgent())
        extraHeaders.put("X-API-USERID", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
        extraHeaders.put("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"))

        // A null or empty address is loaded as an empty string.
        rensavioWebView.loadUrl(if (StringUtil2.isEmpty(url)) "" else url, extraHeaders)
    }

    override fun onBackPressed() {
        EventBusManager.getInstance().sendEvent(EventMessage("me_EVENT_CODE_010", null))
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the sound started in initData if the screen closes while it is still playing.
        audio.stop()
    }
}
