/*
 * Lets the user pick a location on a Baidu map and returns it with a map snapshot as the activity
 * result. Startup runs one location fix, which centers and marks the map, then has the presenter
 * load places near the map center into a selectable list. Paging, map drags, list taps and picks
 * from the search fragment all change the shared center and reload or reselect the list. Sending
 * captures a band of the map as a PNG, saves it and puts it into a PositionInfo result.
 */
package com.obdario.common.activity.kt

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.android.sdk.utils.toast.ToastUtil
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.obdario.R
import com.obdario.chat.entity.PositionInfo
import com.obdario.common.adapter.SelectPositionAdapter
import com.obdario.common.entity.PositionEntity
import com.obdario.common.fragment.kt.SearchLocationFragment
import com.obdario.common.location.LocationContract
import com.obdario.common.location.LocationPresenter
import com.obdario.common.util.DensityUtils
import com.obdario.common.util.PathConfig
import com.obdario.common.view.decoration.CommItemDecoration
import com.obdario.view.BaseObdaRioActivity

import kotlinx.android.synthetic.main.activity_select_location.*

import java.io.FileOutputStream

class SelectLocationActivity : BaseObdaRioActivity(), LocationContract.ViewSelectLocation, View.OnClickListener, SelectPositionAdapter.OnItemSelectedListener {

    /**
     * Baidu location client. It is started in startMyLocation and stopped after the first accepted
     * fix or in onDestroy.
     */
    private var locationClient: LocationClient? = null
    private var baiduMap: BaiduMap? = null
    /**
     * First accepted device fix. openSearch needs it and passes it to the search fragment, and the
     * my-location icon returns the map to it.
     */
    private var myPosition: PositionEntity? = null
    /**
     * Point that nearby loads are centered on. It is set by the fix, map drags, list taps and
     * search picks.
     */
    private var centerPosition: LatLng? = null
    /**
     * Place picked in the search fragment. The next refreshing result puts it at the head of the
     * list, then clears it.
     */
    private var searchPosition: PositionEntity? = null
    private var adapter: SelectPositionAdapter? = null
    /**
     * Entry that confirmSelection sends. Each refreshing result clears it, and then it is set to
     * the first entry if results came back.
     */
    private var selectPosition: PositionEntity? = null
    private var presenter: LocationContract.Presenter? = null
    /**
     * Set by a list tap so that the next map-move finish skips its reload, which would otherwise
     * replace the list and drop the tapped selection.
     */
    private var changeByUser: Boolean = false
    /**
     * Makes sure the failed-fix toast appears only once, while the client keeps retrying every
     * 2000 ms.
     */
    private var locationFail: Boolean = false
    private var searchLocationFragment: SearchLocationFragment? = null
    private val fragmentTag = "search_location"

    /**
     * List backing the adapter. It is changed here, and each change is followed by
     * notifyDataSetChanged.
     */
    private val searchList = mutableListOf<PositionEntity>()

    private fun initTitleView() {
        title_view.tv_left.visibility = View.VISIBLE
        title_view.tv_left.text = "取消"
        title_view.tv_left.setOnClickListener {
            onBackPressed()
        }
        title_view.iv_left.visibility = View.GONE
        title_view.tv_right.text = "发送"
        // Send stays disabled until the first location fix enables it.
        changeSendButtonState(false)
        title_view.tv_right.visibility = View.VISIBLE
        title_view.tv_right.setOnClickListener {
            confirmSelection()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the enter animation applies to this activity's opening.
        overridePendingTransition(R.anim.activity_down_to_up, R.anim.activity_keep)
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // After recreation, the fragment saved in onSaveInstanceState is found again by its
            // tag, so openSearch reuses it and does not add a second one.
            searchLocationFragment = supportFragmentManager.findFragmentByTag(fragmentTag) as SearchLocationFragment?
        }
        setContentView(R.layout.activity_select_location)
        initTitleView()
        refresh_layout.setEnableRefresh(false)
        // Pull-to-refresh is off, and load-more asks for the next page with refresh=false, so
        // results are appended to the list.
        refresh_layout.setOnLoadMoreListener { onRefreshNearby(false) }
        adapter = SelectPositionAdapter(this, searchList)
        adapter?.setSelectable(true)
        adapter?.setOnItemSelectedListener(this)
        recycler_view.adapter = adapter
        recycler_view.addItemDecoration(CommItemDecoration.createVertical(this, resources.getColor(R.color.common_divider_color), 1))
        search_click_view.setOnClickListener(this)
        my_location_icon.setOnClickListener(this)
        map_view.showZoomControls(false)
        map_view.showScaleControl(false)
        baiduMap = map_view.map
        // The presenter field is set only through setPresenter, and the object built here is not
        // kept by this class.
        LocationPresenter(this)
        startMyLocation()
    }

    private fun moveToMyPosition() {
        myPosition?.let {
            centerPosition = LatLng(it.latitude, it.longitude)
            // Only centerPosition changes here. The reload comes from onMapStatusChangeFinish when
            // the animation ends, provided a fix has attached that listener.
            baiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLng(centerPosition))
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.mianmian.liao.R.id.search_click_view -> {
                openSearch()
            }
            com.mianmian.liao.R.id.my_location_icon -> {
                moveToMyPosition()
            }
        }
    }

    /**
     * Returns true when a touch lands outside the focused EditText, and false for touches inside
     * the visible search fragment. Bounds are strict, so a touch exactly on an edge counts as
     * outside. For example, a field at left 10 and width 100 accepts only x values from 11 to 109.
     */
    override fun isShouldHideKeyBord(v: View?, ev: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            if (searchLocationFragment?.isVisible == true && searchLocationFragment?.isTouchInside(ev) == true) {
                return false
            }
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            //点击输入框以外区域，intercept code down
            return !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)
        }
        return false
    }

    override fun finish() {
        super.finish()
        // Set after super.finish so the exit slides down. Both the cancel and back paths reach
        // this.
        overridePendingTransition(R.anim.activity_keep, R.anim.activity_up_to_down)
    }

    private fun openSearch() {
        // Search is blocked until a fix exists, because the fragment needs myPosition as its
        // argument.
        if (myPosition == null) {
            ToastUtil.show("网络异常，请检查网络")
            return
        }
        if (searchLocationFragment == null) {
            searchLocationFragment = SearchLocationFragment()
            val bundle = Bundle()
            bundle.putSerializable("KEY_POSITION", myPosition)
            searchLocationFragment?.arguments = bundle
        }
        searchLocationFragment?.let {
            val transaction = supportFragmentManager.beginTransaction()
            // The fragment is added only on its first opening. Later openings only show it again,
            // because closeSearch hides it rather than removing it.
            if (!it.isAdded) {
                transaction.add(com.mianmian.liao.R.id.fragment_container, it, fragmentTag)
            }
            transaction.show(it)
            transaction.commit()
        }
        fragment_container.visibility = View.VISIBLE
        // Send stays disabled while searching, and closeSearch enables it again.
        changeSendButtonState(false)
    }

    private fun confirmSelection() {
        if (selectPosition == null) {
            // With nothing selected, the activity closes without a result, and the toast appears
            // only when the list had entries.
            if (searchList.isNotEmpty()) {
                ToastUtil.show("网络异常，请检查网络")
            }
            finish()
            return
        }
        if (!selectPosition?.name.isNullOrEmpty()) {
            // Overlays are cleared so the position marker is left out of the snapshot. The 200 ms
            // delay gives the map time to redraw before capture.
            baiduMap?.clear()
            map_view.postDelayed({ takeSnapshot() }, 200)
        } else {
            finish()
        }
    }

    private fun takeSnapshot() {
        val top = DensityUtils.dp2px(this, 200f)
        // Captures a full-width band 200 dp tall centered vertically. For example, a 1000 px map
        // with 200 dp equal to 600 px gives rows 200 to 800.
        val rect = Rect(0, (map_view.height - top) / 2, map_view.width, (map_view.height - top) / 2 + top)
        baiduMap?.snapshotScope(rect, object : BaiduMap.SnapshotReadyCallback {
            override fun onSnapshotReady(bitmap: Bitmap?) {
                val mapPath = saveMap(bitmap!!)
                // When saving fails, the activity stays open and no result is set.
                if (mapPath.isEmpty()) return
                val info = PositionInfo()
                info.name = selectPosition?.name
                info.address = selectPosition?.address
                info.latitude = selectPosition?.latitude.toString()
                info.longitude = selectPosition?.longitude.toString()
                info.mapUrl = mapPath
                val intent = Intent()
                intent.putExtra("KEY_POSITION_INFO", info)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    private fun saveMap(bitmap: Bitmap): String {
        // The file is named by the current milliseconds in PathConfig.imageDir. An exception from
        // opening or compressing makes the return value empty.
        var path = PathConfig.imageDir + "/" + System.currentTimeMillis() + ".png"
        var os: FileOutputStream? = null
        try {
            os = FileOutputStream(path)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
        } catch (e: Exception) {
            path = ""
        } finally {
            try {
                os?.flush()
                os?.close()
            } catch (e: Exception) {
                // a failing flush or close keeps the result
            }
            // The bitmap is recycled in every case, so the caller must not use it after this call.
            bitmap.recycle()
        }
        return path
    }

    private fun startMyLocation() {
        locationClient = LocationClient(this)
        val option = LocationClientOption()
        // Requests bd09ll coordinates with address details and a fix every 2000 ms until the
        // listener stops the client.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        option.setCoorType("bd09ll")
        option.setIsNeedAddress(true)
        option.setScanSpan(2000)
        option.setNeedDeviceDirect(true)
        locationClient?.setLocOption(option)
        locationClient?.registerLocationListener(myLocationListener)
        locationClient?.start()
    }

    private val myLocationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            if (map_view == null) {
                return
            }
            if (location != null) {
                // A fix is accepted only when the latitude's string form differs from that of
                // Double.MIN_VALUE. Otherwise the client keeps trying.
                if (location.latitude.toString() != Double.MIN_VALUE.toString() && location.latitude.toString() != Double.MIN_VALUE.toString()) {
                    myPosition = PositionEntity()
                    myPosition?.latitude = location.latitude
                    myPosition?.longitude = location.longitude
                    myPosition?.city = location.city
                    centerPosition = LatLng(location.latitude, location.longitude)
                    baiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(centerPosition, 16f))
                    val bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_position)
                    val option = MarkerOptions().position(centerPosition)
                            .icon(bitmap)
                    if (bitmap.bitmap != null) {
                        // The marker is shifted by half its icon height, measured in pixels of the
                        // icon bitmap.
                        option.yOffset(bitmap.bitmap.height / 2)
                    }
                    baiduMap?.addOverlay(option)
                    // The map-change listener is attached only here, so map moves before the first
                    // fix start no nearby loads.
                    baiduMap?.setOnMapStatusChangeListener(onMapStatusChangeListener)
                    // The client stops after the first accepted fix, so later fixes do not move
                    // the map again.
                    locationClient?.stop()
                    onRefreshNearby(true)
                    changeSendButtonState(true)
                } else {
                    if (!locationFail) {
                        locationFail = true
                        ToastUtil.show("网络异常，请检查网络")
                    }
                }
            }
        }
    }

    private fun changeSendButtonState(enable: Boolean) {
        title_view.tv_right.isEnabled = enable
        if (enable) {
            title_view.tv_right.setTextColor(resources.getColor(R.color.save_text_color))
        } else {
            title_view.tv_right.setTextColor(resources.getColor(R.color.save_text_color_disable))
        }
    }

    /**
     * Does nothing until a center exists. A search pick's name is passed along as a keyword, and
     * refresh=true replaces the list instead of appending to it.
     */
    private fun onRefreshNearby(refresh: Boolean) {
        centerPosition?.let {
            presenter?.loadNearby(it, searchPosition?.name, refresh)
        }
    }

    fun setOpenCheckSoftInput(openCheckSoftInput: Boolean) {
        // Sets a field inherited from the base activity.
        this.openCheckSoftInput = openCheckSoftInput
    }

    private val onMapStatusChangeListener = object : BaiduMap.OnMapStatusChangeListener {
        override fun onMapStatusChangeFinish(status: MapStatus?) {
            // Skips exactly one finish event after a list tap, and the flag is reset here.
            if (changeByUser) {
                changeByUser = false
                return
            }
            status?.let {
                // A drag or animation that is not skipped moves the center and reloads the first
                // page.
                centerPosition = it.target
                onRefreshNearby(true)
            }
        }

        override fun onMapStatusChangeStart(status: MapStatus?) {
        }

        override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {
        }

        override fun onMapStatusChange(status: MapStatus?) {
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back goes straight to finish, so the exit animation runs even while the search fragment
        // is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun closeSearch(entity: PositionEntity?) {
        searchLocationFragment?.let {
            if (it.isAdded) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.hide(it)
                transaction.commit()
            }
        }
        fragment_container.visibility = View.GONE
        entity?.let {
            searchPosition = it
            // The listener is detached while the map animates to the pick, so that move does not
            // start a second reload. It is attached again after 500 ms.
            baiduMap?.setOnMapStatusChangeListener(null)
            centerPosition = LatLng(it.latitude, it.longitude)
            baiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLng(centerPosition))
            adapter?.apply {
                // Clearing the list at once keeps the old entries from showing while the new page
                // loads.
                searchList.clear()
                notifyDataSetChanged()
            }
            onRefreshNearby(true)
            map_view.postDelayed(Runnable {
                baiduMap?.setOnMapStatusChangeListener(onMapStatusChangeListener)
            }, 500)
        }
        // Send is enabled again on every close, whether or not a place was picked.
        changeSendButtonState(true)
    }

    override fun showSearchResult(dataList: List<PositionEntity>, refresh: Boolean) {
        if (refresh) {
            // A refresh resets the list and the selection. A pending search pick becomes the first
            // entry even when the page is empty, but it is then left unselected and Send is
            // disabled.
            selectPosition = null
            searchList.clear()
            searchPosition?.let {
                searchList.add(it)
                searchPosition = null
            }
        }
        if (dataList.isNotEmpty()) {
            searchList.addAll(dataList)
            if (refresh) {
                centerPosition?.let {
                    // The first entry takes the current center's coordinates, so what is sent
                    // matches the map. For example, a pick S and a page [A, B] give [S, A, B] with
                    // S selected.
                    searchList[0].latitude = it.latitude
                    searchList[0].longitude = it.longitude
                }
                adapter?.setSelectedPosition(0)
                selectPosition = searchList[0]
            }
        }
        adapter?.notifyDataSetChanged()
        if (refresh) {
            recycler_view.scrollToPosition(0)
        }
        refresh_layout?.finishLoadMore()
        // Send depends on this page having results, so an empty load-more page disables it even
        // when an entry is already selected.
        changeSendButtonState(dataList.isNotEmpty())
    }

    override fun getError(errorItem: ErrorItem?) {
        handleErrorAction(errorItem)
        // Ends the load-more spinner so paging can be retried after an error.
        refresh_layout?.finishLoadMore()
    }

    override fun setPresenter(presenter: LocationContract.Presenter?) {
        this.presenter = presenter
    }

    override fun onItemSelected(position: Int) {
        // -1 and indexes past the end are ignored, so a stale adapter index cannot select
        // anything.
        if (position == -1) {
            return
        }
        if (position >= searchList.size) return
        changeByUser = true
        selectPosition = searchList[position]
        centerPosition = LatLng(selectPosition!!.latitude, selectPosition!!.longitude)
        baiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLng(centerPosition))
    }

    override fun onResume() {
        super.onResume()
        map_view.onResume()
    }

    override fun onPause() {
        // The map is paused before super.onPause, and in onDestroy it is torn down before
        // super.onDestroy.
        map_view.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        presenter?.destroy()
        // The listener is unregistered and the client stopped in case no fix ever arrived to stop
        // it.
        locationClient?.unRegisterLocationListener(myLocationListener)
        locationClient?.stop()
        baiduMap?.setOnMapStatusChangeListener(null)
        baiduMap?.clear()
        map_view.onDestroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        searchLocationFragment?.let {
            // Saved under the same string used as the fragment's tag, which onCreate uses to look
            // it up.
            supportFragmentManager.putFragment(outState, fragmentTag, it)
        }
    }
}
