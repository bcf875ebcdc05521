package com.obdario.common.activity.kt

import android.os.Bundle
import android.view.View
import com.rensavio.android.sdk.utils.log.Logger
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.obdario.R
import com.obdario.chat.entity.PositionInfo
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_location_detail.*

/**
 * 位置详情
 */
@Route(path = "/app/LocationDetailActivity")
class LocationDetailActivity : BaseObdaRioActivity() {

    // Null when the extra is missing. In that case no labels or marker are set, and moveToPosition
    // does nothing.
    private var locationInfo: PositionInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_detail)

        // 自定义标题栏
        titleLocationDetails.tv_title.visibility = View.VISIBLE
        titleLocationDetails.tv_title.text = getString(R.string.location)
        titleLocationDetails.iv_left.visibility = View.VISIBLE
        // 图标特殊处理
        titleLocationDetails.iv_left.run {
            setImageResource(R.drawable.selector_return_icon)
            setOnClickListener { onBackPressed() }
        }

        // 禁用地图参数图标
        mapLocationDetails.showZoomControls(false)
        mapLocationDetails.showScaleControl(false)

        // 位置描述信息
        locationInfo = intent.getSerializableExtra("KEY_DATA") as PositionInfo?
        locationInfo?.let { locationModel ->
            nameLocationDetails.text = locationModel.name
            addressLocationDetails.text = locationModel.address

            // If the coordinates fail to parse, the labels are already filled, but no marker is
            // added and the map does not move.
            try {
                // 添加标注
                val latLng = LatLng(locationModel.latitude.toDouble(), locationModel.longitude.toDouble())
                val option = MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location)).position(latLng)
                mapLocationDetails.map.addOverlay(option)

                // 地图移动到中心点并放大比例
                mapLocationDetails.map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 16f))

            } catch (exception: NumberFormatException) {
                Logger.log("")
            }
        }

        locationIcon.setOnClickListener { moveToPosition() }
    }

    /**
     * 地图移动到定位点
     */
    private fun moveToPosition() {
        try {
            locationInfo?.let { locationModel ->
                val latLng = LatLng(locationModel.latitude.toDouble(), locationModel.longitude.toDouble())
                // newLatLng keeps the current zoom level, unlike the zoom-16 move done in
                // onCreate.
                mapLocationDetails.map.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng))
            }
        } catch (exception: NumberFormatException) {
            Logger.log("")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the map's resources when the activity ends.
        mapLocationDetails.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapLocationDetails.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapLocationDetails.onResume()
    }
}
